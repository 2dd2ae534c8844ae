package lotus.sheet;

class ScaledDouble
{
    int exp = 0;
    double sv;

    /**
     * Splits v into sv * 10^exp with sv in [1, 10). For example, 2500 gives 2.5 and 3.
     */
    public ScaledDouble(double v)
    {
        double d1 = v;
        while (d1 >= 10.0D) {
            d1 /= 10.0D;
            this.exp += 1;
        }
        while (d1 > 0.0D && d1 < 1.0D) {
            d1 *= 10.0D;
            this.exp -= 1;
        }
        this.sv = d1;
    }
}
