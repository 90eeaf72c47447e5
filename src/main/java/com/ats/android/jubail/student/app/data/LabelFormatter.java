/*
 * Builds a label from the text, a percent sign, a computed character, the seventh character of a
 * string resource, the result's first character and the digit 1, then turns every percent sign
 * into another computed character.
 */
package com.ats.android.jubail.student.app.data;

import android.content.Context;

import com.ats.android.jubail.student.app.R;

public class LabelFormatter {

    public String format(Context mContext, String text) {

        int x = 5 + 1;
        String p = (text + "%");
        char c = (char) (x * 16 + 8);
        String g = p.concat(String.valueOf(c));
        char c1 = mContext.getString(R.string.err_msg_specific).charAt(6);

        String b = g + c1;
        String a = new String();
        b = b + a.concat(b.substring(0, 1));
        b.substring(2, b.length() - 1);

        b += new String().concat(String.valueOf(1));

        b = b.replace("%", Character.toString((char) (35 + Math.pow(2, 6))));

        return b;
    }

}
