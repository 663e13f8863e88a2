/*
 * Stand-in for the maker's base library module com.norridor.huibase, which no registry serves: an
 * input filter for money amounts. It accepts only digits and one decimal point, with at most two
 * digits after the point; an edit that would break that is refused.
 */
package com.norridor.huibase.Utils.EditUtils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class MoneyInputFilter2 implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return MONEY.matcher(result).matches() ? null : "";
    }
}
