package br.com.solvovia.ifood.text;

import android.content.Context;

import br.com.solvovia.ifood.session.LoginSession;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Texts shown in Brazilian Portuguese: amounts ("R$ 1.234,50"), phones, capitalized names.
 */
public class StringFormatter {

    private static final Locale PT_BR = new Locale("pt", "BR");

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(PT_BR) + text.substring(1);
    }

    /** Upper-cases the first letter of each word, e.g. "vila mariana" becomes "Vila Mariana". */
    public static String capitalizeWords(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return result.toString();
    }

    /** 1234.5 becomes "R$ 1.234,50". */
    public static String formatCurrency(Number value) {
        return "R$ " + formatDecimal(value);
    }

    /** 1234.5 becomes "1.234,50". */
    public static String formatDecimal(Number value) {
        return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(PT_BR)).format(value);
    }

    /** 10 or 11 digits with area code: "1133334444" becomes "(11) 3333-4444"; anything else is kept. */
    public static String formatPhone(String phone) {
        String digits = stripPhoneMask(phone);
        if (digits.length() < 10 || digits.length() > 11) {
            return phone;
        }
        int split = digits.length() - 4;
        return "(" + digits.substring(0, 2) + ") " + digits.substring(2, split) + "-" + digits.substring(split);
    }

    /** Keeps the digits only: "(11) 3333-4444" becomes "1133334444". */
    public static String stripPhoneMask(String phone) {
        return phone.replaceAll("\\D", "");
    }

    /** Base URL of the images and other content, next to the web service. Ends with "/". */
    public static String getContentUrl(Context context) {
        return new LoginSession(context).getBaseUrl() + "/content/";
    }
}
