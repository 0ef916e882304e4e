package com.kwai.imsdk.internal.util;

import java.math.RoundingMode;

public class IntDivision {
    /**
     * Integer division with explicit rounding; a null mode means CEILING. Examples: 7/2 gives 4
     * with CEILING and 3 with FLOOR; -7/2 gives -3 with CEILING and -4 with FLOOR.
     */
    public static int divideRounded(int p, int q, RoundingMode mode) {
        if (mode == null) {
            mode = RoundingMode.CEILING;
        }
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div; // equal to p % q

        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistent with RoundingMode.DOWN. We calculate
         * whether to round up, depending on the rounding mode and the quotient's sign bit (p^q).
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment;
        switch (mode) {
            // rem is nonzero here, so UNNECESSARY always throws before reaching DOWN.
            case UNNECESSARY:
                ensureExact(rem == 0);
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                // For example, 5/2 has rem 1: 1 - (2 - 1) = 0, exactly half. HALF_EVEN then keeps
                // div 2 because it is even.
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2d).
                if (cmpRemToHalfDivisor == 0) {
                    // exactly on the half mark
                    increment = mode == RoundingMode.HALF_UP
                            | ((div & 1) != 0 & mode == RoundingMode.HALF_EVEN);
                } else {
                    increment = cmpRemToHalfDivisor > 0;
                }
                break;
            default:
                throw new AssertionError();
        }
        // signum steps away from zero, so UP on -7/2 gives -4.
        return increment ? div + signum : div;
    }

    static void ensureExact(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
