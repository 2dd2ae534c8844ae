/*
 * English message texts for errors met while reading or writing files, kept as constants.
 */
package lotus.scheduler.filters.mpx;

class STR_MPX {

    public static final String ERR_ONEERROR = new String(
            "An error has occurred.  Please see Error.txt for details.");

    public static final String ERR_MULTERRORS = new String(
            "Errors have occurred.  Please see Error.txt for details.");

    /**
     * Ends in a colon and a space so more text can follow on the same line, while ERR_FILEWRITE2
     * ends in a CR LF line break.
     */
    public static final String ERR_FILEWRITE1 = new String(
            "An error occured while attempting to write to the file: ");

    public static final String ERR_FILEWRITE2 = new String(
            "An error occured while attempting to write to the file.\r\n");

    public static final String ERR_LINETOOLONG = new String(
            "A line in the file was too long to interpret.\r\n");

    public static final String ERR_BADDDATA = new String(
            "The following data could not be written to the task: ");

}
