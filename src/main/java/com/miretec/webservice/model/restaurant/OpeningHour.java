/*
 * One opening window per entry: the day of the week as text, plus opening and closing times stored
 * as Date. Restaurant keeps a list of these.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;
import java.util.Date;

public class OpeningHour implements Serializable {

    private String dayOfWeek;
    /** Only the time of day is used. */
    private Date openingTime;
    private Date closingTime;

    public String getDayOfWeek() { return dayOfWeek; }
    public Date getOpeningTime() { return openingTime; }
    public Date getClosingTime() { return closingTime; }
}
