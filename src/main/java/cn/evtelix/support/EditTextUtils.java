/*
 * Checks typed text and adds input filters to EditText fields; each filter is appended after the
 * field's existing ones, so they combine.
 */
package cn.evtelix.support;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

public class EditTextUtils {
    private static final Pattern SPECIAL = Pattern.compile("[^A-Za-z0-9_@.\\-]");

    /** True when the text holds a character other than letters, digits and _ @ . - */
    public static boolean specialCharacters(String text) {
        return SPECIAL.matcher(text).find();
    }

    /** Spaces typed or pasted into the field are dropped. */
    public static void filterSpace(EditText editText) {
        // Returning null keeps the input as typed; otherwise the text with its spaces removed
        // replaces it, so pasting "138 0000" enters "1380000".
        addFilter(editText, (source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null);
    }

    /** The field takes a phone number: the phone keypad and at most 11 characters. */
    public static void setPhoneNumberFormat(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        addFilter(editText, new InputFilter.LengthFilter(11));
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = filter;
        editText.setFilters(filters);
    }
}
