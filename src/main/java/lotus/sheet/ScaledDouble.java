/*
 * Splits a value into a mantissa sv in [1,10) and a power-of-ten exponent; for example, 250 gives
 * 2.5 and 2. Zero and negatives stay unscaled with exp 0.
 */
package lotus.sheet;

class ScaledDouble
{
    int exp = 0;
    double sv;

    public ScaledDouble(double v)
    {
        double scaled = v;
        while (scaled >= 10.0D) {
            scaled /= 10.0D;
            this.exp += 1;
        }
        while (scaled > 0.0D && scaled < 1.0D) {
            scaled *= 10.0D;
            this.exp -= 1;
        }
        this.sv = scaled;
    }
}
