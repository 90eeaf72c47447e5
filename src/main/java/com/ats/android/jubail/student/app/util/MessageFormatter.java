/*
 * Builds a label by rewriting characters of app resource strings and passing the result through
 * LabelFormatter. buildLabel prepares the text and hands it to buildMessage, which formats it and
 * returns the result.
 */
package com.ats.android.jubail.student.app.util;

import android.content.Context;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.LabelFormatter;

public class MessageFormatter {

    public MessageFormatter(){

    }

    public String buildMessage(Context context,String str,String prefix){
        LabelFormatter lf = new LabelFormatter();
        String msg = prefix + str;
        String msgFullForm = lf.format(context,str.trim());
        msgFullForm.substring(2, msgFullForm.length()-2);
        // Every 'l' in the formatted text becomes the character whose code is
        // AppConstants.codeLimit.
        msgFullForm = msgFullForm.replace("l", Character.toString((char)AppConstants.codeLimit));
        return msgFullForm;
    }

    public String buildLabel(Context context,String str){
        str.split("\\s");
        String label = context.getString(R.string.teken_catigory);
        label = label.substring(12);
        char ne = 'e';
        label = label.replace(Character.toString(ne),Character.toString((char)AppConstants.codeLimit)); //replace e with the code character
        char i = 'i';
        String eny = context.getString(R.string.err_msg_zero_data);
        eny = eny.substring(eny.length()-1,eny.length());
        label = label.replace(Character.toString(i),eny); //replace i with the last character of the zero-data message

        String val = new String();
        // Appended after the 'e' replacement, so this final 'e' stays literal.
        label = label + Character.toString(ne); //label = label + e

        String[] pieces = label.split(Character.toString((char)AppConstants.codeLimit));

        // val is still empty here, so its length is 0 and the text gains "0". The space added next
        // is removed again by trim() in buildMessage before formatting.
        val = label + String.valueOf(val.length());
        val = val + " ";

        return buildMessage(context,val,context.getString(R.string.err_msg_general));
    }

}
