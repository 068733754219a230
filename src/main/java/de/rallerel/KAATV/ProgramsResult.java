/*
 * Holds the parsed results of server JSON responses: channel sections, an options list, one page
 * of films, a programme list, configuration items and selected ids, plus the request state and
 * error fields. Each load method clears one list and refills it from a JSONObject, reading keys
 * from jsonKeys. The update methods walk the channels of every section and change the ones that
 * match. findOption, loadOptions, loadSelections and getSelectedOptions look channels up in the
 * all-channels section that loadSections builds, so their lookups find nothing until loadSections
 * has run. The apply methods hand parsed lists to the DataManager singleton instead of storing
 * them.
 */
package de.rallerel.KAATV;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.rallerel.KAATV.base.Category;
import de.rallerel.KAATV.base.Channel;
import de.rallerel.KAATV.base.ChannelDetails;
import de.rallerel.KAATV.base.FilmData;
import de.rallerel.KAATV.base.TimedLabel;

public class ProgramsResult
{
    /**
     * Every JSON key the parsers read, built once when the class loads by passing each literal
     * through prepareChars and then decodeString. The index comments match the numbers the methods
     * use, such as jsonKeys[16] or jsonKeys[20].
     */
    private static final String[] jsonKeys = {
            // 0
            decodeString(prepareChars("")),
            // 1
            decodeString(prepareChars("")),
            // 2
            decodeString(prepareChars("")),
            // 3
            decodeString(prepareChars("")),
            // 4
            decodeString(prepareChars("")),
            // 5
            decodeString(prepareChars("")),
            // 6
            decodeString(prepareChars("")),
            // 7
            decodeString(prepareChars("")),
            // 8
            decodeString(prepareChars("")),
            // 9
            decodeString(prepareChars("")),
            // 10
            decodeString(prepareChars("")),
            // 11
            decodeString(prepareChars("")),
            // 12
            decodeString(prepareChars("")),
            // 13
            decodeString(prepareChars("")),
            // 14
            decodeString(prepareChars("")),
            // 15
            decodeString(prepareChars("")),
            // 16
            decodeString(prepareChars("")),
            // 17
            decodeString(prepareChars("")),
            // 18
            decodeString(prepareChars("")),
            // 19
            decodeString(prepareChars("")),
            // 20
            decodeString(prepareChars("")),
            // 21
            decodeString(prepareChars("")),
            // 22
            decodeString(prepareChars("")),
            // 23
            decodeString(prepareChars("")),
            // 24
            decodeString(prepareChars("")),
            // 25
            decodeString(prepareChars("")),
            // 26
            decodeString(prepareChars("")),
            // 27
            decodeString(prepareChars(""))
    };

    /**
     * Filled by loadPrograms, in the order of the response array.
     */
    private ArrayList<TimedLabel> programs;
    /**
     * Filled by loadItems; the first two entries are always the fixed ones it adds itself.
     */
    private ArrayList<ConfigEntry> items;
    /**
     * Filled by loadSections: the all-channels category comes first, the favourites category
     * second, then the parsed categories in response order.
     */
    private ArrayList<Category> sections;
    /**
     * Filled by loadOptions with copies of archived channels; each copy carries its own timestamp
     * and title.
     */
    private ArrayList<Channel> options;
    /**
     * One page of films from loadFilms, with optional marker entries before and after the parsed
     * ones.
     */
    private ArrayList<ChannelDetails> films;
    /**
     * Ids recorded by loadSelections, in response order; getSelectedOptions resolves them to
     * channels.
     */
    private ArrayList<Integer> selectedIds;
    private ArrayList<TimedLabel> groups;
    private FilmData filmData;
    private long errorCode;
    private boolean failed;
    /**
     * Number of film pages, computed by loadFilms; it is reset to 1 whenever no total or page size
     * is given.
     */
    private int pageCount;
    private String streamUrl;
    private String filmUrl;
    private String errorMessage;
    private Error error;
    private RequestType state;

    /**
     * Starts with empty lists, empty strings, no film data, state NONE and one page, so the
     * getters return non-null collections before any load call.
     */
    public ProgramsResult()
    {
        streamUrl = "";
        sections = new ArrayList<>();
        groups = new ArrayList<>();
        items = new ArrayList<>();
        films = new ArrayList<>();
        filmData = null;
        state = RequestType.NONE;
        filmUrl = "";
        failed = false;
        errorCode = 0;
        errorMessage = "";
        options = new ArrayList<>();
        programs = new ArrayList<>();
        error = new Error();
        pageCount = 1;
        selectedIds = new ArrayList<>();
    }

    /**
     * Returns the createdAt value of the first channel whose number matches, searching the
     * sections in order and the channels of each section in order. It returns 0 when nothing
     * matches, so a real value of 0 cannot be told apart from a miss.
     */
    public long getValue(int number)
    {
        // Read once per call. When it is non-zero, every loop below stops after its first step and
        // the matching branch is skipped, so the method returns 0.
        int jumpFlag = AppController.guard;

        long value = 0;
        boolean found = false;
        if (sections != null)
        {
            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++)
            {
                Category category = sections.get(sectionIndex);
                int channelIndex = 0;
                ArrayList<Channel> channels = category.getChannels();
                while (channels != null)
                {
                    if (channelIndex >= channels.size())
                        break;
                    Channel channel = channels.get(channelIndex);
                    if (jumpFlag == 0)
                    {
                        if ((channel != null) && (channel.getNumber() == number))
                        {
                            value = channel.getCreatedAt();
                            found = true;
                            if (jumpFlag == 0)
                                break;
                        }
                    }

                    channelIndex += 1;
                    if (jumpFlag != 0)
                        break;
                }

                // found stops the section loop too, so the first match in section order wins. A
                // channel copied into the all-channels section is therefore found there before its
                // original.
                if ((found) && (jumpFlag == 0))
                    break;

                if (jumpFlag != 0)
                    break;
            }
        }

        return value;
    }

    /**
     * Returns a new list holding the same ConfigEntry objects, so adding to or removing from the
     * result leaves items unchanged, but changing an entry changes the stored one.
     */
    public ArrayList<ConfigEntry> getItems()
    {
        int jumpFlag = AppController.guard;
        ArrayList<ConfigEntry> result = new ArrayList<>();
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex += 1)
        {
            if (jumpFlag != 0)
                break;
            result.add(items.get(itemIndex));
            if (jumpFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Sets the title, timestamp and last-access position on every channel with this number, in
     * every section. The original channel and its copy in the all-channels section are separate
     * objects, and both get updated. loadSelections calls this method.
     */
    public void updateOption(int number, String title, int timestamp, int position)
    {
        int jumpFlag = AppController.guard;
        if (sections != null)
        {
            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex += 1)
            {
                Category category = sections.get(sectionIndex);
                int channelIndex = 0;
                ArrayList<Channel> channels = category.getChannels();
                while (channels != null)
                {
                    if (channelIndex >= channels.size())
                        break;
                    Channel channel = channels.get(channelIndex);
                    if (jumpFlag == 0)
                    {
                        // There is no break here, so duplicate numbers are all updated.
                        if ((channel != null) && (channel.getNumber() == number))
                        {
                            channel.setTitle(title);
                            channel.setTimestamp(timestamp);
                            channel.setLastAccess(position);
                        }
                    }

                    channelIndex += 1;
                    if (jumpFlag != 0)
                        break;
                }

                if (jumpFlag != 0)
                    break;
            }
        }
    }

    /**
     * Sets createdAt on every non-null channel of every section to the same value.
     */
    public void setAllValues(long createdAt)
    {
        int jumpFlag = AppController.guard;
        if (sections != null)
        {
            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex += 1)
            {
                Category category = sections.get(sectionIndex);
                int channelIndex = 0;
                ArrayList<Channel> channels = category.getChannels();
                while (channels != null)
                {
                    if (channelIndex >= channels.size())
                        break;
                    Channel channel = channels.get(channelIndex);
                    if (jumpFlag == 0)
                    {
                        if (channel != null)
                            channel.setCreatedAt(createdAt);
                    }

                    channelIndex += 1;
                    if (jumpFlag != 0)
                        break;
                }

                if (jumpFlag != 0)
                    break;
            }
        }
    }

    /**
     * Sets the favourite flag on each channel with this number, except for channels in the search
     * category.
     */
    public void setFlagForId(long number, boolean enabled)
    {
        int jumpFlag = AppController.guard;
        if (sections != null)
        {
            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex += 1)
            {
                Category category = sections.get(sectionIndex);
                int channelIndex = 0;
                // Unlike the other walks, this one reads channels without a null check, so any
                // section it visits must return a list.
                if (category.getId() != AppUtils.searchGroupId)
                {
                    ArrayList<Channel> channels = sections.get(sectionIndex).getChannels();
                    while (true)
                    {
                        if (channelIndex >= channels.size())
                            break;
                        Channel channel = channels.get(channelIndex);
                        if (jumpFlag == 0)
                        {
                            if ((channel != null) && (channel.getNumber() == number))
                                channel.setFavorite(enabled);
                        }

                        channelIndex += 1;
                        if (jumpFlag != 0)
                            break;
                    }

                    if (jumpFlag != 0)
                        break;
                }
                if (jumpFlag != 0)
                    break;
            }
        }
    }

    public void setState(RequestType state)
    {
        this.state = state;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    /**
     * Sets createdAt to timestamp on each channel whose number appears in numbers. A null or empty
     * list changes nothing.
     */
    public void setValueForIds(ArrayList<Integer> numbers, long timestamp)
    {
        int jumpFlag = AppController.guard;
        if ((numbers != null) && (numbers.size() != 0))
        {
            if (sections != null)
            {
                for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex += 1)
                {
                    Category category = sections.get(sectionIndex);
                    int channelIndex = 0;
                    ArrayList<Channel> channels = category.getChannels();
                    while (channels != null)
                    {
                        if (channelIndex >= channels.size())
                            break;
                        Channel channel = channels.get(channelIndex);
                        if (jumpFlag == 0)
                        {
                            // contains compares the boxed channel number with the Integer
                            // elements, so a match needs equal boxed types as well as equal
                            // values.
                            if ((channel != null) && (numbers.contains(channel.getNumber())))
                                channel.setCreatedAt(timestamp);
                        }

                        channelIndex += 1;
                        if (jumpFlag != 0)
                            break;
                    }

                    if (jumpFlag != 0)
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds items: two fixed entries first, then one ConfigEntry for each object in the
     * response array.
     */
    public void loadItems(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        items.clear();

        // The fixed entries are added before any parsing, so they are present even when the array
        // is empty or parsing fails partway.
        ConfigEntry singleChoice = new ConfigEntry();
        singleChoice.setFirstValue(jsonKeys[2]);
        singleChoice.setSecondValue(AppUtils.lastItemsTitle);
        items.add(singleChoice);

        ConfigEntry multiChoice = new ConfigEntry();
        multiChoice.setFirstValue(jsonKeys[1]);
        multiChoice.setSecondValue(AppUtils.lastSearchItemsTitle);
        items.add(multiChoice);

        // org.json getJSONArray throws when the key is missing, so a response without this array
        // leaves only the two fixed entries and propagates the exception.
        JSONArray rawItems = raw.getJSONArray(jsonKeys[0]);
        if ((rawItems != null) && (rawItems.length() > 0))
        {
            // If an element fails to parse, the rest of the array is dropped, but the entries
            // added before the failure are kept.
            try
            {
                for (int itemIndex = 0; itemIndex < rawItems.length(); itemIndex += 1)
                {
                    JSONObject json = rawItems.getJSONObject(itemIndex);
                    ConfigEntry question = new ConfigEntry(json);
                    items.add(question);
                    if (jumpFlag != 0)
                        break;
                    if (jumpFlag != 0)
                        break;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }

    public ArrayList<ChannelDetails> getFilms()
    {
        return films;
    }

    public void setErrorCode(long errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Sets the favourite flag on each entry of the options list whose number matches; the sections
     * are not touched.
     */
    public void setFlagInOptions(long number, boolean enabled)
    {
        int jumpFlag = AppController.guard;
        if (options != null)
        {
            for (int optionIndex = 0; optionIndex < options.size(); optionIndex += 1)
            {
                Channel option = options.get(optionIndex);
                if ((option != null) && (option.getNumber() == number))
                    option.setFavorite(enabled);
                if (jumpFlag != 0)
                    break;
            }
        }
    }

    /**
     * Rebuilds options. For each group that carries both a channel array and an id, the id is
     * looked up among all channels. Each listed entry whose timestamp is non-zero and within two
     * weeks is added as a copy of that channel. If the channel is missing or has no archive, the
     * group adds nothing.
     */
    public void loadOptions(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        options.clear();
        if (raw.has(jsonKeys[5]))
        {
            JSONArray groups = raw.getJSONArray(jsonKeys[5]);
            if (groups != null)
            {
                for (int groupIndex = 0; groupIndex < groups.length(); groupIndex += 1)
                {
                    JSONObject group = groups.getJSONObject(groupIndex);
                    JSONObject groupRaw = group;
                    if ((groupRaw != null) && (group.has(jsonKeys[8])) && (group.has(jsonKeys[9])))
                    {
                        long groupId;
                        try
                        {
                            // The id comes as a string. If it cannot be parsed, -1 is used, and
                            // findOption then looks for a channel numbered -1.
                            groupId = Long.valueOf(group.getString(jsonKeys[9])).longValue();
                        }
                        catch (NumberFormatException wrongGroupId)
                        {
                            groupId = -1;
                        }
                        JSONArray channels = group.getJSONArray(jsonKeys[8]);
                        for (int channelIndex = 0; channelIndex < channels.length(); channelIndex += 1)
                        {
                            JSONObject channel = channels.getJSONObject(channelIndex);
                            if (jumpFlag != 0)
                                break;
                            if ((channel != null) && (channel.has(jsonKeys[7])) && (channel.has(jsonKeys[6])))
                            {
                                String timestampString = channel.getString(jsonKeys[7]);
                                String displayName = channel.getString(jsonKeys[6]);
                                // The lookup depends only on the group id, so every entry of a
                                // group copies the same channel and differs only in timestamp and
                                // title.
                                Channel option = findOption(groupId);
                                if ((option != null) && (option.hasArchive()))
                                {
                                    long timestamp;
                                    try
                                    {
                                        timestamp = Long.valueOf(timestampString).longValue();
                                    }
                                    catch (NumberFormatException wrongTimestamp)
                                    {
                                        // An unparseable timestamp becomes 0, which the check
                                        // below rejects.
                                        timestamp = 0;
                                    }

                                    if ((timestamp != 0) && (AppUtils.isWithinTwoWeeks(timestamp)))
                                    {
                                        // A copy is used so that the timestamp, title and position
                                        // set below do not change the channel shared with the
                                        // sections. A position of -1 and a last access of 0 set it
                                        // apart from the section channels, which are numbered from
                                        // 1.
                                        Channel favorite = new Channel(option);
                                        favorite.setTimestamp(timestamp);
                                        favorite.setLastAccess(0);
                                        favorite.setPosition(-1);
                                        favorite.setTitle(displayName);
                                        options.add(favorite);
                                    }
                                }
                            }
                        }

                        if (jumpFlag != 0)
                            break;
                    }

                    if (jumpFlag != 0)
                        break;
                    if (jumpFlag != 0)
                        break;
                }
            }
        }
    }

    /**
     * Searches only the all-channels section, which is the first one whose id equals
     * allChannelsGroupId. It returns null when that section is absent or no channel matches.
     */
    public Channel findOption(long number)
    {
        int jumpFlag = AppController.guard;
        Channel result = null;
        // looks up the number in the group of all channels
        int sectionIndex = 0;
        while (true)
        {
            if (sectionIndex >= sections.size())
                return result;
            if (sections.get(sectionIndex).getId() == AppUtils.allChannelsGroupId)
                break;
            sectionIndex += 1;
        }
        ArrayList<Channel> options = sections.get(sectionIndex).getChannels();
        // The loop does not stop at a match, so with duplicate numbers the last matching channel
        // is returned. Elements are dereferenced without a null check.
        for (int optionIndex = 0; optionIndex < options.size(); optionIndex += 1)
        {
            if (jumpFlag != 0)
                break;
            if (options.get(optionIndex).getNumber() == number)
                result = options.get(optionIndex);
            if (jumpFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Reads a payload object that holds a list of items and an optional current value. It collects
     * each item's name and request string, then passes both lists and the matching index to
     * DataManager.setEpg.
     */
    public void applyChoices(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        if ((raw != null) && (raw.has(jsonKeys[20])))
        {
            JSONObject payload = raw.getJSONObject(jsonKeys[20]);
            String selectedGroup = "";
            if (payload.has(jsonKeys[21]))
                selectedGroup = payload.getString(jsonKeys[21]);
            // Stays -1 if no request equals the current value. A later match overwrites an earlier
            // one.
            int selectedIndex = -1;
            JSONArray items = payload.getJSONArray(jsonKeys[8]);
            if ((items != null) && (items.length() > 0))
            {
                try
                {
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> requests = new ArrayList<>();
                    for (int itemIndex = 0; itemIndex < items.length(); itemIndex += 1)
                    {
                        JSONObject itemRaw = items.getJSONObject(itemIndex);
                        if (jumpFlag != 0)
                            break;
                        if (itemRaw.has(jsonKeys[23]))
                            names.add(itemRaw.getString(jsonKeys[23]));
                        if (itemRaw.has(jsonKeys[22]))
                        {
                            String request = itemRaw.getString(jsonKeys[22]);
                            requests.add(request);
                            // selectedIndex is the position in the raw array, not in requests. If
                            // items lack the request key, the two positions differ.
                            if (selectedGroup.equals(request))
                                selectedIndex = itemIndex;
                        }
                        if (jumpFlag != 0)
                            break;
                    }
                    // Reached only when the whole array parsed. If parsing fails, nothing is sent
                    // to DataManager.
                    DataManager.getInstance().setEpg(names, requests, selectedIndex);
                }
                catch (JSONException error)
                {
                    error.printStackTrace();
                }
            }
        }
    }

    public boolean hasFailed()
    {
        return failed;
    }

    public ArrayList<TimedLabel> getGroups()
    {
        return groups;
    }

    /**
     * Stores one SlotPool entry for each array element that has both integer fields. Elements
     * missing either field are skipped, and the missing array itself makes getJSONArray throw.
     */
    public void loadPoints(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        JSONArray entries = raw.getJSONArray(jsonKeys[17]);
        for (int entryIndex = 0; entryIndex < entries.length(); entryIndex += 1)
        {
            JSONObject entry = entries.getJSONObject(entryIndex);
            if ((entry != null) && (entry.has(jsonKeys[19])) && (entry.has(jsonKeys[18])))
                SlotPool.getInstance().setSlot(entry.getInt(jsonKeys[19]), entry.getInt(jsonKeys[18]));
            if (jumpFlag != 0)
                break;
        }
    }

    public RequestType getState()
    {
        return state;
    }

    /**
     * Rebuilds sections: the all-channels and favourites categories first, then the parsed
     * categories. It then numbers the channels of the other sections and fills the all-channels
     * category with copies of them.
     */
    public void loadSections(JSONObject raw)
    {
        int jumpFlag = AppController.guard;
        sections.clear();

        Category all = new Category();
        all.setId(AppUtils.allChannelsGroupId);
        all.setTitle(AppUtils.allGroupsTitle);
        sections.add(all);

        Category favorites = new Category();
        favorites.setId(AppUtils.favoritesGroupId);
        favorites.setTitle(AppUtils.favoritesTitle);
        sections.add(favorites);

        // A missing category array is logged and treated as empty, so sections still holds the two
        // fixed categories.
        JSONArray channels;
        try
        {
            channels = raw.getJSONArray(jsonKeys[11]);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            channels = null;
        }
        if ((channels != null) && (channels.length() > 0))
        {
            for (int channelIndex = 0; channelIndex < channels.length(); channelIndex += 1)
            {
                // A category is added even if its JSON fails to parse, so it may be left with only
                // what the default Category constructor sets.
                Category section = new Category();
                try
                {
                    JSONObject category = channels.getJSONObject(channelIndex);
                    section.parseJson(category);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                sections.add(section);
                if (jumpFlag != 0)
                    break;
            }
        }
        // This counter runs across all sections, so positions are unique overall. For example,
        // sections holding 3 and 2 channels give positions 1 to 3 and then 4 to 5.
        long sortNumberShort = 0;
        boolean locked = false;

        // numbers the channels of every other section and collects copies of them in the first one
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex += 1)
        {
            // Skipping the all-channels category keeps the copies it receives from being numbered
            // and copied again.
            if (sections.get(sectionIndex).getId() != AppUtils.allChannelsGroupId)
            {
                ArrayList<Channel> channels2 = sections.get(sectionIndex).getChannels();
                for (int channelIndex = 0; channelIndex < channels2.size(); channelIndex += 1)
                {
                    Channel channel = channels2.get(channelIndex);
                    sortNumberShort += 1;
                    channel.setPosition(sortNumberShort);
                    Category section = sections.get(sectionIndex);
                    // Sets the owning category's title as the group name before the copy is made,
                    // so the copy carries it too.
                    channels2.get(channelIndex).setGroupName(section.getTitle());
                    Channel newChannel = new Channel(channels2.get(channelIndex));
                    newChannel.setFavorite(false);
                    channels2.get(channelIndex).setFavorite(false);
                    // The favourite flag of both the original and the copy is reset and then set
                    // only when SlotPool contains the channel number. loadPoints writes entries to
                    // SlotPool through setSlot.
                    locked = SlotPool.getInstance().contains(newChannel.getNumber());
                    if (jumpFlag != 0)
                        break;
                    if ((locked) && (jumpFlag == 0))
                    {
                        newChannel.setFavorite(true);
                        channels2.get(channelIndex).setFavorite(true);
                    }
                    all.addChannel(newChannel);
                    if (jumpFlag != 0)
                        break;
                    if (jumpFlag != 0)
                        break;
                }
            }
            if (jumpFlag != 0)
                break;
            if (jumpFlag != 0)
                break;
        }
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Passes the payload's current-value string to DataManager.setQuery. Nothing happens when the
     * payload or the value is missing.
     */
    public void applyKeyFromJson(JSONObject raw) throws JSONException
    {
        if ((raw != null) && (raw.has(jsonKeys[20])))
        {
            JSONObject payload = raw.getJSONObject(jsonKeys[20]);
            if (payload.has(jsonKeys[21]))
            {
                String query = payload.getString(jsonKeys[21]);
                DataManager.getInstance().setQuery(query);
            }
        }
    }

    public long getErrorCode()
    {
        return errorCode;
    }

    /**
     * Takes a response and deliberately does nothing with it.
     */
    public void skipLoad(JSONObject raw) throws JSONException
    {
    }

    FilmData getFilmData()
    {
        return filmData;
    }

    /**
     * Same parsing as applySingleChoice, where the payload list holds plain strings, but the
     * result goes to DataManager.setFavorites.
     */
    public void applyChoicesList(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        if ((raw != null) && (raw.has(jsonKeys[20])))
        {
            JSONObject payload = raw.getJSONObject(jsonKeys[20]);
            String selectedGroup = "";
            if (payload.has(jsonKeys[21]))
                selectedGroup = payload.getString(jsonKeys[21]);
            int selectedIndex = -1;
            // org.json getJSONArray throws if the payload has no such list, so the exception
            // escapes this method and is not caught by the catch block below.
            JSONArray groups = payload.getJSONArray(jsonKeys[8]);
            if ((groups != null) && (groups.length() > 0))
            {
                try
                {
                    ArrayList<String> items = new ArrayList<>();
                    for (int itemIndex = 0; itemIndex < groups.length(); itemIndex += 1)
                    {
                        String selector = groups.getString(itemIndex);
                        items.add(selector);
                        if (jumpFlag != 0)
                            break;
                        if (selector.equals(selectedGroup))
                            selectedIndex = itemIndex;
                        if (jumpFlag != 0)
                            break;
                    }
                    DataManager.getInstance().setFavorites(items, selectedIndex);
                }
                catch (JSONException error)
                {
                    error.printStackTrace();
                }
            }
        }
    }

    public ArrayList<Integer> getSelectedIds()
    {
        return selectedIds;
    }

    /**
     * Rebuilds films for one page. It computes pageCount from the total and the page size, then
     * adds a previous-page marker, the parsed films and a next-page marker as needed.
     */
    public void loadFilms(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        films.clear();
        // Reset here so an earlier response's page count never survives a response without paging
        // fields.
        pageCount = 1;
        if (raw != null)
        {
            int perPage = 1;
            if ((raw.has(jsonKeys[14])) && (raw.has(jsonKeys[15])))
            {
                int total = raw.getInt(jsonKeys[14]);
                int per = raw.getInt(jsonKeys[15]);
                if (per != 0)
                {
                    // Ceiling division. A total of 45 with 20 per page gives 45 / 20 = 2, and the
                    // remainder of 5 raises it to 3. A page size of 0 leaves pageCount at 1.
                    pageCount = total / per;
                    if ((total % per) != 0)
                        pageCount = pageCount + 1;
                }
            }
            boolean hasPrev = false;
            boolean hasNext = false;
            if (raw.has(jsonKeys[12]))
            {
                // perPage here holds the current page number. With page 2 of 3, hasPrev is true
                // and 3 <= 3 makes hasNext true. With page 3, 4 > 3 gives no next marker. Without
                // this key, neither marker is added.
                perPage = raw.getInt(jsonKeys[12]);
                hasPrev = perPage > 1;
                perPage = perPage + 1;
                if (perPage <= pageCount)
                    hasNext = true;
            }
            // marker entries for the previous and the next page
            if (hasPrev)
            {
                // An empty ChannelDetails marked active stands for the previous-page entry. It
                // always comes first in films.
                ChannelDetails header = new ChannelDetails();
                header.markActive();
                films.add(header);
            }
            // This array is read without a has check, so a missing array throws before any films
            // or the next marker are added.
            JSONArray items = raw.getJSONArray(jsonKeys[13]);
            if ((items != null) && (items.length() > 0))
            {
                try
                {
                    for (int entryIndex = 0; entryIndex < items.length(); entryIndex += 1)
                    {
                        ChannelDetails detail = new ChannelDetails(items.getJSONObject(entryIndex));
                        films.add(detail);
                        if (jumpFlag != 0)
                            break;
                        if (jumpFlag != 0)
                            break;
                    }
                }
                catch (JSONException error)
                {
                    error.printStackTrace();
                }
            }
            if (hasNext)
            {
                // An empty ChannelDetails marked expired stands for the next-page entry. It always
                // comes last.
                ChannelDetails footer = new ChannelDetails();
                footer.markExpired();
                films.add(footer);
            }
        }
    }

    /**
     * Flattens the channels of every section in order. After loadSections, the all-channels
     * section holds copies, so each channel appears twice: once as its copy and once as the
     * original.
     */
    public ArrayList<Channel> getAllOptions()
    {
        int jumpFlag = AppController.guard;
        ArrayList<Channel> result = new ArrayList<>();
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex += 1)
        {
            ArrayList<Channel> channels = sections.get(sectionIndex).getChannels();
            for (int channelIndex = 0; channelIndex < channels.size(); channelIndex += 1)
            {
                result.add(channels.get(channelIndex));
                if (jumpFlag != 0)
                    break;
            }
            if (jumpFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Reads filmUrl from the URL key only when the response lacks the key at index 3. Otherwise,
     * or when the URL is missing, filmUrl stays empty.
     */
    public void loadFilmUrl(JSONObject raw) throws JSONException
    {
        filmUrl = "";
        if ((raw != null) && (raw.has(jsonKeys[3]) == false))
        {
            try
            {
                filmUrl = raw.getString(jsonKeys[4]);
            }
            catch (JSONException error)
            {
                error.printStackTrace();
            }
        }
    }

    /**
     * Flattens only the parsed categories, leaving out the all-channels, favourites and search
     * categories, so each original channel appears once and no copies appear.
     */
    public ArrayList<Channel> getSectionOptions()
    {
        int jumpFlag = AppController.guard;
        ArrayList<Channel> result = new ArrayList<>();
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex += 1)
        {
            if ((sections.get(sectionIndex).getId() != AppUtils.allChannelsGroupId) && (sections.get(sectionIndex).getId() != AppUtils.favoritesGroupId))
            {
                if (sections.get(sectionIndex).getId() != AppUtils.searchGroupId)
                {
                    ArrayList<Channel> options = sections.get(sectionIndex).getChannels();
                    for (int optionIndex = 0; optionIndex < options.size(); optionIndex += 1)
                    {
                        result.add(options.get(optionIndex));
                        if (jumpFlag != 0)
                            break;
                        if (jumpFlag != 0)
                            break;
                    }
                }
            }
            if (jumpFlag != 0)
                break;
            if (jumpFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Replaces filmData with a FilmData built from the nested object, or null when the response
     * has none.
     */
    public void loadFilmData(JSONObject raw) throws JSONException
    {
        filmData = null;
        if (raw.has(jsonKeys[10]))
        {
            JSONObject banner = raw.getJSONObject(jsonKeys[10]);
            filmData = new FilmData(banner);
        }
    }

    public int getPageCount()
    {
        return pageCount;
    }

    /**
     * Collects the payload's string list and the index of the entry equal to the current value,
     * which is -1 when none matches. It passes both to DataManager.setChannels.
     */
    public void applySingleChoice(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        if ((raw != null) && (raw.has(jsonKeys[20])))
        {
            JSONObject payload = raw.getJSONObject(jsonKeys[20]);
            String selectedGroup = "";
            if (payload.has(jsonKeys[21]))
                selectedGroup = payload.getString(jsonKeys[21]);
            int selectedIndex = -1;
            JSONArray groups = payload.getJSONArray(jsonKeys[8]);
            if ((groups != null) && (groups.length() > 0))
            {
                try
                {
                    ArrayList<String> items = new ArrayList<>();
                    for (int itemIndex = 0; itemIndex < groups.length(); itemIndex += 1)
                    {
                        String selector = groups.getString(itemIndex);
                        items.add(selector);
                        // When the guard is set, the string has already been added but is not
                        // compared, so selectedIndex can stay -1.
                        if (jumpFlag != 0)
                            break;
                        if (selector.equals(selectedGroup))
                            selectedIndex = itemIndex;
                        if (jumpFlag != 0)
                            break;
                    }
                    DataManager.getInstance().setChannels(items, selectedIndex);
                }
                catch (JSONException error)
                {
                    error.printStackTrace();
                }
            }
        }
    }

    public String getFilmUrl()
    {
        return filmUrl;
    }

    /**
     * Rebuilds selectedIds. Each element with an id other than -1 and a nested object updates the
     * matching channels through updateOption, and that id is recorded.
     */
    public void loadSelections(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        selectedIds.clear();
        if (raw.has(jsonKeys[16]))
        {
            JSONArray groups = raw.getJSONArray(jsonKeys[16]);
            if (groups != null)
            {
                for (int groupIndex = 0; groupIndex < groups.length(); groupIndex += 1)
                {
                    JSONObject group = groups.getJSONObject(groupIndex);
                    if (group != null)
                    {
                        // getInt throws when the id is missing, which ends the whole method. There
                        // is no skip for that case.
                        int optionId = group.getInt(jsonKeys[25]);
                        if (optionId != -1)
                        {
                            if (group.has(jsonKeys[16]))
                            {
                                JSONObject option = group.getJSONObject(jsonKeys[16]);
                                if (option != null)
                                {
                                    updateOption(optionId, option.getString(jsonKeys[27]), option.getInt(jsonKeys[26]), option.getInt(jsonKeys[24]));
                                    // The id is recorded even when no channel has that number;
                                    // getSelectedOptions later leaves such ids out.
                                    selectedIds.add(optionId);
                                }
                            }
                        }
                    }
                    if (jumpFlag != 0)
                        break;
                }
            }
        }
    }

    public ArrayList<Category> getSections()
    {
        return sections;
    }

    /**
     * Rebuilds programs from the response array. Each program's end time is set to the next
     * program's begin time, so entries beginning at 10, 11 and 12 get end times of 11 and 12. The
     * last keeps whatever its JSON gave it.
     */
    public void loadPrograms(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        programs.clear();
        JSONArray items = raw.getJSONArray(jsonKeys[16]);
        if ((items != null) && (items.length() > 0))
        {
            for (int itemIndex = 0; itemIndex < items.length(); itemIndex += 1)
            {
                try
                {
                    // An element that fails to parse is skipped, so the next parsed program closes
                    // the one before the gap.
                    TimedLabel program = new TimedLabel(items.getJSONObject(itemIndex));
                    programs.add(program);
                    if (programs.size() > 1)
                    {
                        TimedLabel previousProgram = programs.get(programs.size() - 2);
                        previousProgram.setEndTime(program.getBeginTime());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                if (jumpFlag != 0)
                    break;
            }
        }
    }

    /**
     * Resolves each selected id through findOption, so the result holds channels from the
     * all-channels section, in selectedIds order. Ids that match no channel are left out.
     */
    public ArrayList<Channel> getSelectedOptions()
    {
        int jumpFlag = AppController.guard;
        ArrayList<Channel> infos = new ArrayList<>();
        if (selectedIds != null)
        {
            Iterator<Integer> ids = selectedIds.iterator();
            while (ids.hasNext())
            {
                Channel option = findOption(ids.next().intValue());
                if (option != null)
                    infos.add(option);
                if (jumpFlag != 0)
                    break;
            }
        }
        return infos;
    }

    /**
     * Same parsing as applySingleChoice, but the string list and selected index go to
     * DataManager.setVideo.
     */
    public void applyMultiChoice(JSONObject raw) throws JSONException
    {
        int jumpFlag = AppController.guard;
        if ((raw != null) && (raw.has(jsonKeys[20])))
        {
            JSONObject payload = raw.getJSONObject(jsonKeys[20]);
            String selectedGroup = "";
            if (payload.has(jsonKeys[21]))
                selectedGroup = payload.getString(jsonKeys[21]);
            int selectedIndex = -1;
            JSONArray groups = payload.getJSONArray(jsonKeys[8]);
            if ((groups != null) && (groups.length() > 0))
            {
                try
                {
                    ArrayList<String> items = new ArrayList<>();
                    for (int itemIndex = 0; itemIndex < groups.length(); itemIndex += 1)
                    {
                        String selector = groups.getString(itemIndex);
                        items.add(selector);
                        if (jumpFlag != 0)
                            break;
                        if (selector.equals(selectedGroup))
                            selectedIndex = itemIndex;
                        if (jumpFlag != 0)
                            break;
                    }
                    DataManager.getInstance().setVideo(items, selectedIndex);
                }
                catch (JSONException error)
                {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets and returns streamUrl. It is empty for a null item or when the key at index 3 is
     * present, and otherwise holds the URL key's value. A missing URL is logged and leaves it
     * empty.
     */
    public String readStreamUrl(JSONObject item) {
        streamUrl = "";
        if (item == null) {
            return streamUrl;
        }
        if (!item.has(jsonKeys[3])) {
            try {
                streamUrl = item.getString(jsonKeys[4]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return streamUrl;
    }

    public ArrayList<TimedLabel> getPrograms() {
        return programs;
    }

    public String getStreamUrl()
    {
        return streamUrl;
    }

    public ArrayList<Channel> getOptionsList()
    {
        return options;
    }

    /**
     * Copies the source into a char array. Only a one-character array has its character XORed with
     * a constant. Longer or empty arrays are returned unchanged.
     */
    private static char[] prepareChars(String source)
    {
        char[] chars = source.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 42;
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five constants, picked by the index modulo 5, so
     * the pattern repeats every five characters. It returns the interned result, which makes equal
     * keys share one String instance.
     */
    private static String decodeString(char[] chars)
    {
        int length = chars.length;
        int mask;
        for (int charIndex = 0; length > charIndex; charIndex += 1)
        {
            char chk = chars[charIndex];
            switch (charIndex % 5)
            {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[charIndex] = (char) (mask ^ chk);
        }
        return new String(chars).intern();
    }
}
