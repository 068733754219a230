/*
 * Reads a compiled XML layout resource with an XmlPullParser and feeds element attributes to an
 * AttrBinding tied to an ActionMenu. inflateLayout opens the resource, hands the parser and its
 * AttributeSet to parseLayout, converts XML and IO errors into InflateException and closes the
 * parser on every path. parseLayout requires the root start tag to be tagInclude, then walks
 * events until that root closes, reading attributes at each tagData start tag and publishing the
 * binding at its end tag. Start tags with other names begin a skip that lasts until an end tag
 * with the same name.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LayoutInflaterHelper {
    private static final String CLS = decrypt(toKeyChars(""));
    private static final String tagInclude = decrypt(toKeyChars(""));
    private static final String tagData = decrypt(toKeyChars(""));
    private static final String tagSection = decrypt(toKeyChars(""));
    private static final String tagParam = decrypt(toKeyChars(""));
    private static final String tagOption = decrypt(toKeyChars(""));
    private static final String[] messages = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))};
    private Context context;

    public LayoutInflaterHelper(Context context) {
        this.context = context;
    }

    static Context getContext(LayoutInflaterHelper helper) {
        return helper.context;
    }

    private void parseLayout(XmlPullParser xml, AttributeSet attrs, ActionMenu actionMenu) throws XmlPullParserException, IOException {
        int i = AppController.guard;
        AttrBinding current = new AttrBinding(this, actionMenu);
        int evt = xml.getEventType();
        // the first start tag has to be the root tag
        do {
            // In XmlPullParser, 2 is START_TAG and 1 is END_DOCUMENT; leading events such as
            // START_DOCUMENT are stepped over, and a root with any name other than tagInclude
            // throws with messages[2] plus that name.
            if (evt == 2) {
                String name = xml.getName();
                if (name.equals(tagInclude)) {
                    // Moves past the root start tag so the main loop begins at the root's first
                    // child event.
                    evt = xml.next();
                    if (i == 0) {
                        break;
                    }
                }
                throw new RuntimeException(messages[2] + name);
            }
            evt = xml.next();
        } while (evt != 1);
        // stop ends the loop once the root closes; ins marks that the parser is inside an element
        // being skipped, and parent keeps that element's name so its end tag can be recognized.
        boolean stop = false;
        String parent = null;
        boolean ins = false;
        while (!stop) {
            String name = null;
            boolean closing = false;
            // Text and other event types match no case and are simply stepped over by the next
            // call below.
            switch (evt) {
                case 1:
                    // document ended before the root tag was closed
                    throw new RuntimeException(messages[1]);
                case 2:
                    if (ins && i == 0) {
                        break;
                    }
                    name = xml.getName();
                    if (name.equals(tagData)) {
                        current.readAttributes(attrs);
                        if (i == 0) {
                            break;
                        }
                    }
                    ins = true;
                    if (i != 0) {
                        closing = true;
                        break;
                    }
                    parent = name;
                    break;
                // Event 3 is END_TAG; name takes the skipped element's name so the comparison
                // below can tell whether this end tag closes it.
                case 3:
                    name = parent;
                    closing = true;
                    break;
            }
            if (closing) {
                String name2 = xml.getName();
                if (ins && name2.equals(name)) {
                    parent = null;
                    ins = false;
                } else {
                    boolean dataHandled = false;
                    if (name2.equals(tagData)) {
                        // publish runs only while isLoaded reports false, so an already loaded
                        // binding is not published a second time.
                        if (current.isLoaded()) {
                            dataHandled = true;
                        } else {
                            current.publish();
                            dataHandled = i == 0;
                        }
                    }
                    // The root's end tag sets stop; the next call below still runs, leaving the
                    // parser one event past the root.
                    if (!dataHandled && name2.equals(tagInclude)) {
                        if (i != 0) {
                            throw new RuntimeException(messages[1]);
                        }
                        stop = true;
                    }
                    parent = name;
                }
            }
            evt = xml.next();
            if (i != 0) {
                return;
            }
        }
    }

    /**
     * IOException and XmlPullParserException surface as InflateException with messages[0] and the
     * cause attached; RuntimeExceptions from parseLayout propagate unchanged.
     */
    public void inflateLayout(int layoutResID, ActionMenu actionMenu) {
        XmlResourceParser parser = null;
        try {
            parser = this.context.getResources().getLayout(layoutResID);
            parseLayout(parser, Xml.asAttributeSet(parser), actionMenu);
        } catch (XmlPullParserException ex) {
            throw new InflateException(messages[0], ex);
        } catch (IOException iex) {
            throw new InflateException(messages[0], iex);
        } finally {
            // parser stays null when getLayout throws, for example on an unknown resource id, so
            // close is only called on a parser that was opened.
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Rebuilds a string by XORing each char with a key cycling through five values by position,
     * then interns it; the array is modified in place.
     */
    private static String decrypt(char[] a) {
        int strLen = a.length;
        for (int i = 0; strLen > i; i++) {
            int mod = i % 5;
            int xi = mod == 0 ? 27 : mod == 1 ? 4 : mod == 2 ? 81 : mod == 3 ? 26 : 52;
            a[i] = (char) (a[i] ^ xi);
        }
        return new String(a).intern();
    }

    /**
     * A one-char input is XORed with 52 first; longer inputs are passed on unchanged.
     */
    private static char[] toKeyChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            a[0] = (char) (a[0] ^ 52);
        }
        return a;
    }
}
