package cn.evtelix.support;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditTextUtils {
    private static final Pattern SPECIAL = Pattern.compile("[^A-Za-z0-9_@.\\-]");

    /** True when the text holds a character other than letters, digits and _ @ . - */
    public static boolean specialCharacters(String text) {
        return SPECIAL.matcher(text).find();
    }

    /** Spaces typed or pasted into the field are dropped. */
    public static void filterSpace(EditText editText) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null});
    }

    /** Shows a phone number in groups, "138 1234 5678"; the digits are read back without spaces. */
    public static void setPhoneNumberFormat(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }
}
