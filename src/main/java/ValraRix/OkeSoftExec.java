/*
 * Both calls take the chip's parameter text and return a boolean flag.
 */
package ValraRix;

/**
 * What a chip kind does when it runs and how its dialog edits it.
 */
interface OkeSoftExec {

    boolean exec(OkeDungeon dungeon, Oke oke, String param);

    boolean edit(OkeSoftChip c, int x, int y, OkeSoftData d, String param);
}
