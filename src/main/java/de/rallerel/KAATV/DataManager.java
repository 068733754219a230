package de.rallerel.KAATV;

import java.util.ArrayList;

/**
 * A class to manage domain data.
 */
public class DataManager {

	/* (non-Javadoc) Singleton-Instanz */
	private static DataManager instance = null;
	
	/* (non-Javadoc) Liste der Favoriten */
	private ArrayList<String> favorites = null;
	
	/* (non-Javadoc) Live-TV: Index zur Kanalliste */
	private int channelIndex = -1;
	
	/* (non-Javadoc) Favoriten: Index zur Favoritenliste */
	private int favoritesIndex = -1;
	
	/* (non-Javadoc) EPG: Index zur EPG-Liste */
	private int epgIndex = -1;
	
	/* (non-Javadoc) Video: Index zur Videoliste */
	private int videoIndex = -1;
	
	/* (non-Javadoc) Derzeitiges Suchwort */
	private String query = "";
	
	/* (non-Javadoc) Liste der Channels */
	private ArrayList<String> channelList = null;
	
	/* (non-Javadoc) Ob eine Kanalliste gespeichert ist */
	private boolean hasChannels = false;
	
	/* (non-Javadoc) Ob eine Favoritenliste gespeichert ist */
	private boolean hasFavorites = false;
	
	/* (non-Javadoc) Ob EPG-Daten gespeichert sind */
	private boolean hasEpg = false;
	
	/* (non-Javadoc) Ob Video-Daten gespeichert sind */
	private boolean hasVideo = false;
	
	/* (non-Javadoc) Ob ein Suchwort gespeichert ist */
	private boolean hasQuery = false;
	
	/* (non-Javadoc) EPG: Liste der Titel */
	private ArrayList<String> epgTitles = null;
	
	/* (non-Javadoc) EPG: Liste der Zeiten */
	private ArrayList<String> epgTimes = null;
	
	/* (non-Javadoc) Video: Liste der Einträge */
	private ArrayList<String> videoList = null;
	
	/* (non-Javadoc) Liste mit Ergebnissen der Suche */
	private ArrayList<String> searchResults = null;
	
	/**
	 * Gibt die Instanz des Managers zurück.
	 */
	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}
	
	/**
	 * Gibt die Liste der Suchergebnisse zurück.
	 */
	public ArrayList<String> getSearchResults() {
		return searchResults;
	}
	
	/**
	 * Speichert einen String mit der Query
	 */
	public void setQuery(String query) {
		this.query = query;
		hasQuery = true;
	}
	
	/**
	 * Speichert Daten aktuellst erhaltenen Liste der Kanaele
	 */
	public void setChannels(ArrayList<String> channels, int index) {
		this.channelList = channels;
		this.channelIndex = index;
		hasChannels = true;
	}
	
	/**
	 * Speichert Daten aktuellst erhaltenen Liste der Suchergebnisse
	 */
	public void setSearchResults(ArrayList<String> searchResults, String query) {
		this.searchResults = searchResults;
		this.query = query;
		hasQuery = true;
	}
	
	/**
	 * Speichert Daten aktuellst erhaltenen Liste der Programme für EPG
	 */
	public void setEpg(ArrayList<String> titles, ArrayList<String> times, int index) {
		this.epgTitles = titles;
		this.epgTimes = times;
		this.epgIndex = index;
		hasEpg = true;
	}
	
	/**
	 * Speichert Daten aktuellst erhaltenen Liste der Programme für Video On Demand
	 */
	public void setVideo(ArrayList<String> videos, int index) {
		this.videoList = videos;
		this.videoIndex = index;
		hasVideo = true;
	}
	
	/**
	 * Gibt den Index zur Videoliste zurück.
	 */
	public int getVideoIndex() {
		return videoIndex;
	}
	
	/**
	 * Speichert die Liste der Favoriten.
	 */
	public void setFavorites(ArrayList<String> favorites, int favoritesIndex) {
		this.favorites = favorites;
		this.favoritesIndex = favoritesIndex;
		hasFavorites = true;
	}
	
	/**
	 * Gibt den Index zur EPG-Liste zurück.
	 */
	public int getEpgIndex() {
		return epgIndex;
	}
	
	/**
	 * Gibt die Suchworte
	 */
	public String getQuery() {
		return query;
	}
	
	/**
	 * Gibt zurück, ob ein EPG gespeichert ist.
	 */
	public boolean hasEpg() {
		return hasEpg;
	}
	
	/**
	 * Gibt die Liste der EPG-Zeiten zurück.
	 */
	public ArrayList<String> getEpgTimes() {
		return epgTimes;
	}
	
	/**
	 * Gibt zurück, ob Video-Daten gespeichert sind.
	 */
	public boolean hasVideo() {
		return hasVideo;
	}
	
	/**
	 * Gibt zurück, ob eine Favoriten-Liste gespeichert ist.
	 */
	public boolean hasFavorites() {
		return hasFavorites;
	}
	
	/**
	 * Gibt die Liste der Favoriten zurück.
	 */
	public ArrayList<String> getFavorites() {
		return favorites;
	}
	
	/**
	 * Gibt den Index zur Live-TV-Liste zurück.
	 */
	public int getChannelIndex() {
		return channelIndex;
	}
	
	/**
	 * Gibt die Liste der Live-TV-Streams zurück.
	 */
	public ArrayList<String> getChannelList() {
		return channelList;
	}
	
	/**
	 * Gibt zurück, ob eine Live-TV-Liste gespeichert ist.
	 */
	public boolean hasChannels() {
		return hasChannels;
	}
	
	/**
	 * Gibt zurück, ob ein Suchstring gespeichert ist.
	 */
	public boolean hasQuery() {
		return hasQuery;
	}
	
	/**
	 * Gibt die Liste der Video On Demand zurück.
	 */
	public ArrayList<String> getVideoList() {
		return videoList;
	}
	
	/**
	 * Gibt die Liste der EPG-Einträge zurück.
	 */
	public ArrayList<String> getEpgTitles() {
		return epgTitles;
	}
	
	/**
	 * Gibt den Index zur Favoritenliste zurück.
	 */
	public int getFavoritesIndex() {
		return favoritesIndex;
	}
	
}
