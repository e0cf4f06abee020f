/*
 * Builds SQL text by turning a string into a single-quoted SQL literal, and holds a private helper
 * that XORs each character of a string with a five-value key.
 */
package com.valtarex.lib.database;

/**
 * <p>
 * A class used to create SQL commands
 * </p>
 */
public class SqlCmd
{
    public static boolean flag;

    /**
     * Wraps the text in single quotes, replacing each embedded quote
     * with two quotes.
     */
    public static String quote(String s)
    {
        StringBuffer sb = new StringBuffer();
        sb.append('\'');
        // The scan is skipped when the string has no quote, so it is appended in one call.
        // Example: it's becomes 'it''s'.
        int pos = s.indexOf('\'');
        if (pos != -1)
        {
            for (int x = 0; x < s.length(); x++)
            {
                if (s.charAt(x) == '\'')
                {
                    sb.append("''");
                }
                else
                {
                    sb.append(s.charAt(x));
                }
            }
        }
        else
        {
            sb.append(s);
        }
        sb.append('\'');
        return sb.toString();
    }


    private static String decryptString(String k) {
        char[] v = k.toCharArray();
        for (int i = 0, l = v.length; i < l; i = i + 1) {
            // The key value depends on i % 5, so index 7 uses 21. Running the result through again
            // restores the input.
            v[i] ^= (((i % 5 == 0)) ? 47 :
                    ((i % 5 == 1)) ? 24 :
                            ((i % 5 == 2)) ? 21 :
                                    ((i % 5 == 3)) ? 103 :
                                            19);
        }

        return new String(v);
    }

}
