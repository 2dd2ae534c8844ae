package lotus.chart;

// struct to help working with primary dimension

class PrimaryDimension  {
    /**
     * primary indexes a coordinate array of length dims.
     */
    int dims;
    int size;
    int primary;
}
