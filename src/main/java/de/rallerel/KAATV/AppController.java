/*
 * Keeps one shared client session for a streaming service and turns each user action into a server
 * request. Every request method fills a format template from m_strings, mostly with the device id,
 * client type and the metadata suffix from getMetaData(), then hands the URL to a new
 * StreamReadingTask together with the current cookie store. Results come back through
 * processResponse, which keeps the task's cookie store, dispatches the JSON by request type into
 * the shared ProgramsResult, records any error and notifies the listener. setCallback must run
 * before any response arrives, since the listener is called without a null check.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import de.rallerel.KAATV.base.Category;
import de.rallerel.KAATV.base.Channel;
import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class AppController
{
	/**
	 * When nonzero, getChannelName and getAllItems stop after their first entry,
	 * requestChannelList always uses template 47 and also notifies the listener, and
	 * requestVodCategory also asks for a film list.
	 */
	public static int guard;
	/**
	 * Built once at class load, so instance fields such as m_szClientType can read entries while
	 * each controller is constructed.
	 */
	private final static String[] m_strings = new String[] { decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")) };
	private static AppController m_controller = null;
	private final String m_szDeviceId = AppUtils.decodeSecret();
	private final String m_szClientType = m_strings[0];
	private String m_szLogin = "";
	private String m_szPassword = "";
	private String m_szToken = "";
	private int m_nTimeShift = 0;
	private CookieStore m_cookieStore = null;
	private String m_szServer = "";
	private long m_nServerTime = 0;
	private String m_szTimeZone = "";
	private Context m_context = null;
	private EpgListener m_listener = null;
	/**
	 * Shared result object that every response is loaded into and then passed to the listener.
	 */
	private ProgramsResult mPrograms = new ProgramsResult();
	/**
	 * Taken from mPrograms once, when the controller is built; nothing in this class sets it
	 * again.
	 */
	private ArrayList<Category> m_categories = mPrograms.getSections();
	private boolean m_bLoggedIn = false;
	private boolean m_bSessionValid = false;
	private boolean m_bModified = false;
	private HashMap<Integer, String> m_nameMap = new HashMap<Integer, String>();
	private String m_szAccount = "";
	private String m_metastring = "";
	private String m_szPacketName = "";
	private String m_szPacketValid = "";
	private String m_szParentCode = "";

	AppController()
	{
	}

	/* Reads account data, settings and options from a response */
	private void init(JSONObject jsonObject)
	{
		// Each key sits in its own try block, so a missing or mistyped value only skips that field
		// and the rest still load.
		JSONObject settings = null, options = null;
		try {
			if (jsonObject.has(m_strings[20]))
				m_szAccount = jsonObject.getString(m_strings[20]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.has(m_strings[25]))
				m_metastring = jsonObject.getString(m_strings[25]);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.has(m_strings[55]))
				m_szPacketName = jsonObject.getString(m_strings[55]);
			if (jsonObject.has(m_strings[56]))
				m_szPacketValid = AppUtils.formatTimestamp(jsonObject.getLong(m_strings[56]));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// getJSONObject throws when the key is absent; the catch leaves settings null and the
			// block below is skipped.
			settings = jsonObject.getJSONObject(m_strings[26]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (settings != null)
		{
			try {
				// Read without a has() check, so a missing value throws, is caught, and leaves the
				// old timeshift in place.
				setTimeshift(settings.getInt(m_strings[19]));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (settings.has(m_strings[22]))
					setServer(settings.getString(m_strings[22]));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			options = jsonObject.getJSONObject(m_strings[21]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (options != null)
		{
			try {
				if (options.has(m_strings[24]))
					setLoggedIn(options.getBoolean(m_strings[24]));
			} catch (JSONException e) {
				e.printStackTrace();
				// A non-boolean value falls back to an integer read, so 1 gives true and any other
				// number, such as 0 or 2, gives false.
				try {
					setLoggedIn(options.getInt(m_strings[24]) == 1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			try {
				if (options.has(m_strings[23]))
					setSessionValid(options.getBoolean(m_strings[23]));
			} catch (JSONException e) {
				e.printStackTrace();
				try {
					setSessionValid(options.getInt(m_strings[23]) == 1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private void setLoggedIn(boolean b)
	{
		m_bLoggedIn = b;
	}

	private void setSessionValid(boolean b)
	{
		m_bSessionValid = b;
	}

	private String getMetaData()
	{
		// Template 44 combines the metadata string and account that init stored; before any
		// settings response both still hold their initial empty values.
		return String.format(m_strings[44], m_metastring, m_szAccount);
	}

	public static AppController getInstance()
	{
		// Built lazily on the first call; every later call returns the same controller.
		if (m_controller == null)
			m_controller = new AppController();
		return m_controller;
	}

	/* XORs the characters with a repeating five-value key */
	private static String decode(char[] data)
	{
		int keys[] = new int[]{ 0x5D, 0x62, 0x1A, 0x18, 0x28 };
		int count = data.length;
		// Position i uses keys[i % 5], so the sixth character reuses the first key; interning
		// makes equal results share one instance.
		for (int i = 0; count > i; ++i)
			data[i] ^= keys[i % 5];
		return new String(data).intern();
	}

	/* Converts an encoded string to characters, masking a single-character string first */
	private static char[] stringToChars(String text)
	{
		char[] chars = text.toCharArray();
		// Only one-character input gets this extra mask; longer input passes through unchanged.
		if (chars.length == 1)
			chars[0] ^= 0x28;
		return chars;
	}

	public String getChannelName(int id)
	{
		String channel = "";
		// With guard zero the loop runs until the matching key is found; otherwise it looks only
		// at the first map entry, matching or not. Returns "" when no entry matches.
		int G = AppController.guard;
		for (Map.Entry<Integer, String> e : m_nameMap.entrySet()) {
			if (e.getKey() == id) {
				channel = e.getValue();
				if (G == 0) break;
			}
			if (G != 0) break;
		}
		return channel;
	}
	public JSONObject processResponse(StreamReadingTask streamTask, JSONObject data) throws InterruptedException, JSONException
	{
		// The cookie store is taken before the null check, so even a failed request replaces the
		// stored session cookies.
		m_cookieStore = streamTask.getCookieStore();
		if (data == null)
		{
			// A null body marks the result failed and returns without notifying the listener.
			mPrograms.setFailed(true);
			return null;
		}
		try
		{
			if (data.has(m_strings[14]))
				setServerTime(data.getInt(m_strings[14]));
		}
		catch (JSONException e) { e.printStackTrace(); }
		RequestType mode = streamTask.getMode();
		// Data is only loaded when the response carries no entry under the error key at index 13.
		if (!data.has(m_strings[13]))
		{
			// RequestOrdinalMap turns the enum position into the case number used here; cases 20
			// and 21 and any unmapped type load nothing.
			switch (RequestOrdinalMap.ordinals[mode.ordinal()])
			{
			case 1:
				init(data);
				break;
			case 2:
				// This case clears the cookie store, so the next requests go out without session
				// cookies.
				m_cookieStore = null;
				break;
			case 3:
			case 4:
			case 5:
				mPrograms.loadSections(data);
				break;
			case 6:
				mPrograms.readStreamUrl(data);
				break;
			case 7:
				mPrograms.loadPrograms(data);
				break;
			case 8:
				mPrograms.skipLoad(data);
				break;
			case 9:
				mPrograms.loadItems(data);
				break;
			case 10:
				mPrograms.loadFilms(data);
				break;
			case 11:
				mPrograms.loadFilmData(data);
				break;
			case 12:
				mPrograms.loadSelections(data);
				break;
			case 13:
				mPrograms.loadFilmUrl(data);
				break;
			case 14:
				mPrograms.applyMultiChoice(data);
				break;
			case 15:
				mPrograms.applyChoicesList(data);
				break;
			case 16:
				mPrograms.applySingleChoice(data);
				break;
			case 17:
				mPrograms.applyChoices(data);
				break;
			case 18:
				mPrograms.applyKeyFromJson(data);
				break;
			case 19:
				mPrograms.loadPoints(data);
				break;
			case 20:
			case 21:
				break;
			case 22:
				mPrograms.loadOptions(data);
				break;
			default:
				break;
			}
		}
		mPrograms.setFailed(data.has(m_strings[13]));
		// Code and message are reset on every response so an error from an earlier request does
		// not stay attached to a later success.
		mPrograms.setErrorCode(0);
		mPrograms.setErrorMessage("");
		if (data.has(m_strings[13]))
		{
			JSONObject l = data.getJSONObject(m_strings[13]);
			if (l != null)
			{
				if (l.has(m_strings[11]))
					mPrograms.setErrorCode(l.getInt(m_strings[11]));
			}
			if (l.has(m_strings[12]))
				mPrograms.setErrorMessage(l.getString(m_strings[12]));
		}
		mPrograms.setState(mode);
		m_listener.onResponse(mPrograms);
		// Always returns null; callers get the result only through the listener.
		return null;
	}

	public void requestCachingSettings()
	{
		String url = String.format(m_strings[40], m_szDeviceId, m_szClientType, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_GET_CACHING, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestEpg(int channelId, long unixTime)
	{
		// Converts seconds to milliseconds, e.g. 1,000 s becomes 1,000,000 ms.
		Date epgDate = new Date(unixTime * 1000);
		SimpleDateFormat dateFormat = new SimpleDateFormat(m_strings[39]);
		// Formats in the zone named by entry 38, not in the device's default zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone(m_strings[38]));
		String encodedDate = dateFormat.format(epgDate);
		String url = String.format(m_strings[37], m_szDeviceId, m_szClientType, channelId, encodedDate, getMetaData());
		(new StreamReadingTask(this, RequestType.EPG, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestShowHideChannel(int nId, boolean bShow)
	{
		// bShow picks entry 30; false picks entry 28.
		String szVisibility = bShow ? m_strings[30] : m_strings[28];
		String url = String.format(m_strings[29], m_szDeviceId, m_szClientType, szVisibility, nId, m_szToken, getMetaData());
		(new StreamReadingTask(this, RequestType.SHOW_HIDE_CHANNEL, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	protected void setServerTime(long t)
	{
		m_nServerTime = t;
	}

	public void setContext(Context context)
	{
		m_context = context;
	}

	public void addChannelName(Channel channel)
	{
		m_nameMap.put(channel.getNumber(), channel.getTitle());
		// Marks the name map as changed after each insert; a repeated channel number overwrites
		// the earlier title.
		m_bModified = true;
	}

	public void setCallback(EpgListener listener)
	{
		m_listener = listener;
	}

	public void setPassword(String szPassword)
	{
		m_szPassword = szPassword;
	}

	public void requestVodList(String szGenreId, int nPage, String szSearchText)
	{
		// Four cases: a genre matching entry 2 gets page size 50 and the page; one matching entry
		// 1 is a search; any other genre with a page other than -1 adds size, page and genre; page
		// -1 leaves the base template alone. Example: genre "7", page 3 appends size 50, page 3
		// and genre 7.
		String url = m_strings[5];
		if (szGenreId.equalsIgnoreCase(m_strings[2]))
		{
			url += String.format(m_strings[7], 50);
			url += String.format(m_strings[8], nPage);
		}
		else if (szGenreId.equalsIgnoreCase(m_strings[1]))
		{
			// An empty search sends nothing and never notifies the listener.
			if (szSearchText.equals(""))
				return;
			url = m_strings[4];
			url += String.format(m_strings[7], 50);
			// The one-argument URLEncoder.encode uses the platform's default charset.
			url += String.format(m_strings[6], URLEncoder.encode(szSearchText));
		}
		else if (nPage != -1)
		{
			url += String.format(m_strings[7], 50);
			url += String.format(m_strings[8], nPage);
			url += String.format(m_strings[9], szGenreId);
		}
		String actionUrl = String.format(m_strings[3], m_szDeviceId, m_szClientType, url, getMetaData());
		(new StreamReadingTask(this, RequestType.VOD_LIST, actionUrl)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestVodCategory(String szGenreId, String szSearchText)
	{
		// szGenreId must not be null; null skips this branch and requestVodList then calls
		// equalsIgnoreCase on it.
		if ("".equals(szGenreId))
		{
			String url = String.format(m_strings[51], m_szDeviceId, m_szClientType, getMetaData());
			(new StreamReadingTask(this, RequestType.VOD_GENRES, url)).setCookieStoreAndLoad(m_cookieStore);
			// With guard nonzero the genre request is followed by a film list request for page 1.
			if (AppController.guard == 0) return;
		}
		requestVodList(szGenreId, 1, szSearchText);
	}

	public void requestEpgNext(ArrayList<Integer> paramList)
	{
		// Joins the ids with commas, e.g. [3, 7, 12] becomes "3,7,12".
		String channels = TextUtils.join(",", paramList);
		String url = String.format(m_strings[35], m_szDeviceId, m_szClientType, channels, getMetaData()); 
		(new StreamReadingTask(this, RequestType.EPG_NEXT, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public String getPassword()
	{
		return m_szPassword;
	}

	public void requestAddFavorite(int channelId)
	{
		// SlotPool returns -1 when the channel has no slot; then no request is sent.
		int slot = SlotPool.getInstance().findSlotIndex(channelId);
		if (slot != -1)
		{
			String url = String.format(m_strings[32], m_szDeviceId, m_szClientType, slot, channelId, getMetaData());
			(new StreamReadingTask(this, RequestType.FAVORITES_SET_CHANNEL, url)).setCookieStoreAndLoad(m_cookieStore);
		}
	}

	public void requestStreamUrl(int nId, long startTime)
	{
		String url = String.format(m_strings[10], m_szDeviceId, m_szClientType, nId, startTime, m_szToken, getMetaData());
		(new StreamReadingTask(this, RequestType.URL, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestEpgTimestamp(long unixTime)
	{
		String url = String.format(m_strings[34], m_szDeviceId, m_szClientType, unixTime, getMetaData());
		(new StreamReadingTask(this, RequestType.EPG3, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestSetTimeshift(String time)
	{
		String url = String.format(m_strings[48], m_szDeviceId, m_szClientType, time, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_SET_TIMESHIFT, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public ArrayList<Channel> getAllItems()
	{
		int G = AppController.guard;
		ArrayList<Channel> returnChannels = new ArrayList<Channel>();
		// Flattens every category into one list and stamps each channel with its category's title
		// as group name, changing the channel objects themselves.
		for (int j = 0; j < m_categories.size(); j++)
		{
			ArrayList<Channel> channels = m_categories.get(j).getChannels();
			// With guard nonzero the first category's own list is returned as is, without group
			// names set.
			if (G != 0)
			{
				returnChannels = channels;
				break;
			}
			for (int i = 0; i < channels.size(); i++)
			{
				Channel channel = channels.get(i);
				channel.setGroupName(m_categories.get(j).getTitle());
				returnChannels.add(channel);
				if (G != 0) break;
			}
			if (G != 0) break;
		}
		return returnChannels;
	}

	public void requestRemoveFavorite(int nId)
	{
		int orderNum = SlotPool.getInstance().findSlotIndex(nId);
		if (orderNum != -1)
		{
			// Uses the same template as adding a favorite, but sends 0 in place of the channel id
			// for that slot.
			String url = String.format(m_strings[32], m_szDeviceId, m_szClientType, orderNum, 0, getMetaData());
			(new StreamReadingTask(this, RequestType.FAVORITES_REMOVE_CHANNEL, url)).setCookieStoreAndLoad(m_cookieStore);
		}
	}

	public void requestSetBitrate(String szBitrate)
	{
		String url = String.format(m_strings[31], m_szDeviceId, m_szClientType, szBitrate, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_SET_BITRATE, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestChannelList(boolean meta)
	{
		int G = AppController.guard;
		// With meta false nothing is requested; the listener just gets the current data under the
		// CHANNEL_LIST state.
		if (meta)
		{
			String actionUrl;
			// Template 47 is used when the option is off or guard is nonzero; otherwise template
			// 18 adds the session token.
			if (!AppUtils.isOptionEnabled(m_context) || G != 0)
			{
				actionUrl = String.format(m_strings[47], m_szDeviceId, m_szClientType, getMetaData());
			}
			else
			{
				actionUrl = String.format(m_strings[18], m_szDeviceId, m_szClientType, m_szToken, getMetaData());
			}
			(new StreamReadingTask(this, RequestType.CHANNEL_LIST, actionUrl)).setCookieStoreAndLoad(m_cookieStore);
			// With guard nonzero the listener is also notified right away, before the request's
			// own response.
			if (G == 0)
				return;
		}
		mPrograms.setState(RequestType.CHANNEL_LIST);
		m_listener.onResponse(mPrograms);
	}

	public void requestGetTimezone()
	{
		String url = String.format(m_strings[16], m_szDeviceId, m_szClientType, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_GET_TIMEZONE, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestStreamUrlByIndex(int index)
	{
		String url = String.format(m_strings[41], m_szDeviceId, m_szClientType, index, m_szToken, getMetaData());
		(new StreamReadingTask(this, RequestType.URL, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void setSessionToken(String szToken)
	{
		m_szToken = szToken;
		// Before setContext the token is kept only in memory; afterwards each new token is also
		// stored through AppUtils.
		if (m_context != null)
			AppUtils.setStoredToken(m_szToken, m_context);
	}

	public void reloadChannelList(boolean bReload)
	{
		requestChannelList(bReload);
	}

	public void requestLogout()
	{
		// Only device id and client type are sent, without the token or metadata.
		String url = String.format(m_strings[36], m_szDeviceId, m_szClientType);
		(new StreamReadingTask(this, RequestType.LOGOUT, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	protected void setTimeshift(int time)
	{
		m_nTimeShift = time;
	}

	public void requestEpgSearch(String query)
	{
		Date epgDate = new Date(System.currentTimeMillis());
		TimeZone tz = TimeZone.getDefault();
		// The calendar set on the formatter makes the date come out in the zone named by entry 38.
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(m_strings[38]));
		calendar.setTime(epgDate);
		SimpleDateFormat dateFormat = new SimpleDateFormat(m_strings[39]);
		dateFormat.setCalendar(calendar);
		String encodedDate = dateFormat.format(epgDate);
		String url = String.format(m_strings[50], m_szDeviceId, m_szClientType, encodedDate, URLEncoder.encode(query), getMetaData());
		(new StreamReadingTask(this, RequestType.EPG_SEARCH, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public String getStreamServer()
	{
		return m_szServer;
	}

	public void setLogin(String szLogin)
	{
		m_szLogin = szLogin;
	}

	public void requestResetChannels()
	{
		// Sends the session token, so it needs a token from setSessionToken.
		String url = String.format(m_strings[54], m_szDeviceId, m_szClientType, m_szToken, getMetaData());
		(new StreamReadingTask(this, RequestType.RESET_CHANNELS, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestVodFilmUrl(String id)
	{
		String url = String.format(m_strings[27], m_szDeviceId, m_szClientType, id, getMetaData());
		(new StreamReadingTask(this, RequestType.VOD_FILM_URL, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestSetStreamServer(String szServer)
	{
		String url = String.format(m_strings[43], m_szDeviceId, m_szClientType, szServer, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_SET_STREAM_SERVER, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestFavorites()
	{
		String url = String.format(m_strings[17], m_szDeviceId, m_szClientType, getMetaData());
		(new StreamReadingTask(this, RequestType.FAVORITES_GET, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestSetTimezone(String timezone)
	{
		String url = String.format(m_strings[15], m_szDeviceId, m_szClientType, timezone, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_SET_TIMEZONE, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestSetCaching(String szCaching)
	{
		String url = String.format(m_strings[33], m_szDeviceId, m_szClientType, szCaching, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_SET_CACHING, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public String getFormattedTimeshift()
	{
		// The int offset is widened to long and formatted with the same helper used for the packet
		// expiry.
		return AppUtils.formatTimestamp((long) m_nTimeShift);
	}

	public void requestSetParentCode(String szParentCode)
	{
		// Stored locally before the request goes out, so getParentalCode returns the new code even
		// if the server rejects it.
		m_szParentCode = szParentCode;
		String url = String.format(m_strings[42], m_szDeviceId, m_szClientType, szParentCode, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_SET_PARENT_CODE, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestStreamServer()
	{
		String url = String.format(m_strings[53], m_szDeviceId, m_szClientType, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_GET_STREAM_SERVER, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	protected void setServer(String server)
	{
		m_szServer = server;
	}

	public ProgramsResult getDataStore()
	{
		return mPrograms;
	}

	public void requestVodFilmData(String id)
	{
		String url = String.format(m_strings[52], m_szDeviceId, m_szClientType, id, getMetaData());
		(new StreamReadingTask(this, RequestType.VOD_FILM_DATA, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public String getSessionToken()
	{
		return m_szToken;
	}

	public void requestChannelListFull()
	{
		// Same URL as the token branch of requestChannelList, but the CHANNEL_LIST_FULL type sends
		// the response down a different dispatch case.
		String actionUrl = String.format(m_strings[18], m_szDeviceId, m_szClientType, m_szToken, getMetaData());
		(new StreamReadingTask(this, RequestType.CHANNEL_LIST_FULL, actionUrl)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestTimeshift()
	{
		String url = String.format(m_strings[45], m_szDeviceId, m_szClientType, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_GET_TIMESHIFT, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public void requestLogin()
	{
		// Login and password are URL-encoded; no metadata is added.
		String url = String.format(m_strings[49], m_szDeviceId, m_szClientType, URLEncoder.encode(m_szLogin), URLEncoder.encode(m_szPassword));
		(new StreamReadingTask(this, RequestType.LOGIN, url)).setCookieStoreAndLoad((CookieStore) null);
	}

	public Context getContext()
	{
		return m_context;
	}

	public String getLogin()
	{
		return m_szLogin;
	}

	public boolean isLoggedIn()
	{
		return m_bLoggedIn;
	}

	public boolean isSessionValid()
	{
		return m_bSessionValid;
	}

	public long getServerTime()
	{
		return m_nServerTime;
	}

	public void requestBitrate()
	{
		String url = String.format(m_strings[46], m_szDeviceId, m_szClientType, getMetaData());
		(new StreamReadingTask(this, RequestType.SETTINGS_GET_BITRATE, url)).setCookieStoreAndLoad(m_cookieStore);
	}

	public boolean hasCookieStore()
	{
		boolean bHasCookieStore = false;
		// False before the first response sets a store, and again after a response of the dispatch
		// case that clears it.
		if (m_cookieStore != null)
		{
			bHasCookieStore = true;
		}
		return bHasCookieStore;
	}

	/* The parental code the user set, "" when none */
	public String getParentalCode()
	{
		return m_szParentCode;
	}

	/* A new session key for a device that has none stored */
	public String generateCode()
	{
		// Random version 4 UUID in its standard 36-character text form.
		return UUID.randomUUID().toString();
	}

	public String getPacketName()
	{
		return m_szPacketName;
	}

	public String getPacketValid()
	{
		return m_szPacketValid;
	}

	public String getLoginValue()
	{
		// Returns the same field as getLogin.
		return m_szLogin;
	}

}
