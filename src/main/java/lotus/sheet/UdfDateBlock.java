/*
 * Mutable date and time fields, defaulting to Year 97, January 1, Day 3, and midnight.
 */
package lotus.sheet;

final class UdfDateBlock
{

    UdfDateBlock()
    {
        Year = 97;
        Month = 1;
        Date = 1;
        Day = 3;
        Hour = 0;
        Minute = 0;
        Second = 0;
    }

    int Year;
    int Month;
    int Date;
    int Day;
    int Hour;
    int Minute;
    int Second;
}
