package de.rallerel.KAATV.base;

/* A film's schedule, held by ChannelDetails; the code reads none of its members */
public class Schedule {
}
