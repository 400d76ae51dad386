package project.chapzygame.enums;

/**
 * Different types of games
 */
public enum GameType
{
    /**
     * Reordering changes ordinal() and values() order for any code using them.
     */
    TIMESUP,
    MIME,
    BOTH,
    CUSTOM
}
