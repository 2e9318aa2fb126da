/*
 * All three operations first turn each argument into a BigDecimal through toDecimal, then compute
 * and format the result.
 */
package com.lorvaria.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on numbers that may come as text or as numbers (prices, durations, counts).
 * A missing or unreadable value counts as 0. Results are plain decimal strings with exactly
 * {@code scale} places, rounded half up: round("7.5", 0) gives "8", round(null, 2) gives "0.00".
 */
public class MathUtil {

    public static String round(Object value, int scale) {
        return toDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** value1 / value2 to scale places; a zero divisor gives 0. */
    public static String div(Object value1, Object value2, int scale) {
        // Dividing by zero would throw ArithmeticException, so the divisor is checked first.
        // div("10", "3", 2) gives "3.33", and div("5", "abc", 2) gives "0.00".
        BigDecimal divisor = toDecimal(value2);
        if (divisor.signum() == 0) {
            return BigDecimal.ZERO.setScale(scale, RoundingMode.HALF_UP).toPlainString();
        }
        return toDecimal(value1).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** value1 * value2, exact, without trailing zeros ("0.05" * "100" gives "5"). */
    public static String mul(Object value1, Object value2) {
        BigDecimal product = toDecimal(value1).multiply(toDecimal(value2));
        if (product.signum() == 0) {
            // Zero is returned directly, so every zero product, such as "0.00" * "3", prints as
            // "0".
            return "0";
        }
        return product.stripTrailingZeros().toPlainString();
    }

    /**
     * Values other than BigDecimal are read through toString. An Integer 5 becomes "5", and a
     * Double may be "1.0E10", which BigDecimal also reads. Text such as "abc" gives 0.
     */
    private static BigDecimal toDecimal(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            // A BigDecimal is used as it is, keeping its scale.
            return (BigDecimal) value;
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
