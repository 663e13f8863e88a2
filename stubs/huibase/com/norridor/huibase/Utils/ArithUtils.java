/*
 * Stand-in for the maker's base library module com.norridor.huibase, which no registry serves:
 * decimal arithmetic on money amounts with BigDecimal, results as plain strings without trailing
 * zeros (for example mul(12.5, 2) is "25" and add("25", "3") is "28").
 */
package com.norridor.huibase.Utils;

import java.math.BigDecimal;

public class ArithUtils {

    public static String add(String v1, String v2) {
        return plain(new BigDecimal(v1.trim()).add(new BigDecimal(v2.trim())));
    }

    public static String mul(double v1, double v2) {
        return plain(BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)));
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
