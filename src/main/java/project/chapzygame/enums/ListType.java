package project.chapzygame.enums;

/**
 * Keeps track of list's type
 */
public enum ListType
{
    /**
     * Reordering changes ordinal() and values() order for any code using them.
     */
    OWNED,
    NOTOWNED,
    CUSTOM
}
