package de.rallerel.KAATV.base;

import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmData {
    private static final String[] keys = { decodeChars(prepareKey("")), decodeChars(prepareKey("")),
            decodeChars(prepareKey(""))
            , decodeChars(prepareKey("")),
            decodeChars(prepareKey("")), decodeChars(prepareKey("")),
            decodeChars(prepareKey("")), decodeChars(prepareKey("")),
            decodeChars(prepareKey("")),
            decodeChars(prepareKey("")),
            decodeChars(prepareKey("")) };

    private String summary = "";
    private String title = "";
    private String description = "";
    private ArrayList<ProgramInfo> items = new ArrayList<ProgramInfo>();
    private String code = "";
    private String url = "";
    private String heading = "";
    private String subtitle = "";
    private String badge = "";
    private String notes = "";
    private String date = "";
    private String author = "";

    public String getDate() {
        return this.date;
    }

    public void addItem(final ProgramInfo item) {
        items.add(item);
    }

    public String getTitle() {
        return this.title;
    }

    public String getCode() {
        return this.code;
    }

    public String getUrl() {
        return this.url;
    }

    public ArrayList<ProgramInfo> getItems() {
        return items;
    }

    public String getNotes() {
        return this.notes;
    }

    public FilmData(JSONObject item) {
        try {
            if (item.has(keys[7])) {
                title = item.getString(keys[7]);
            }
            try {
                if (item.has(keys[4])) {
                    description = Html.fromHtml(item.getString(keys[4])).toString();
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[6])) {
                    summary = Html.fromHtml(item.getString(keys[6])).toString();
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[9])) {
                    code = item.getString(keys[9]);
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[2])) {
                    subtitle = item.getString(keys[2]);
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[8])) {
                    notes = Html.fromHtml(item.getString(keys[8])).toString();
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[0])) {
                    heading = Html.fromHtml(item.getString(keys[0])).toString();
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[3])) {
                    url = item.getString(keys[3]);
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[10])) {
                    date = item.getString(keys[10]);
                }
            } catch (final JSONException e) {
                throw e;
            }
            try {
                if (item.has(keys[5])) {
                    author = item.getString(keys[5]);
                }
            } catch (final JSONException e) {
                throw e;
            }
            if (item.has(keys[1])) {
                final JSONArray itemsArray = item.getJSONArray(keys[1]);
                for (int i = 0; i < itemsArray.length(); i++) {
                    try {
                        items.add(new ProgramInfo(itemsArray.getJSONObject(i)));
                    } catch (final JSONException e) {
                        throw e;
                    }
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    // Single-character keys are pre-masked before the rolling XOR decode
    private static char[] prepareKey(final String anArgument) {
        final char[] anArgumentChars = anArgument.toCharArray();
        if (anArgumentChars.length == 1) {
            anArgumentChars[0] ^= '>';
        }
        return anArgumentChars;
    }

    // Decodes a key by XOR-ing each character with a repeating 5-value pattern
    private static String decodeChars(final char[] anArgument) {
        final int length = anArgument.length;
        for (int i = 0; length > i; i++) {
            char c = anArgument[i];
            switch (i % 5) {
                case 0:
                    anArgument[i] = ((char) ((int) c ^ '@'));
                    break;
                case 1:
                    anArgument[i] = ((char) ((int) c ^ 'o'));
                    break;
                case 2:
                    anArgument[i] = ((char) ((int) c ^ '5'));
                    break;
                case 3:
                    anArgument[i] = ((char) ((int) c ^ '\u000F'));
                    break;
                default:
                    anArgument[i] = ((char) ((int) c ^ '>'));
                    break;
            }
        }
        return new String(anArgument).intern();
    }

    public String getHeading() {
        return this.heading;
    }

    public String getAuthor() {
        return this.author;
    }
}
