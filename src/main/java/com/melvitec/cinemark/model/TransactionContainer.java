/*
 * Holds the state of one purchase in progress: cinema, film, session and time, the chosen ticket
 * and candy Price lists, the Transaction, and a countdown deadline. Totals are derived on demand:
 * money and points come from the Transaction's JSON line items, and purchase points come from the
 * local Price lists. getOvernightAdvert reads time and Dtm together to label early-morning
 * sessions with the following day.
 */
package com.melvitec.cinemark.model;

import com.melvitec.cinemark.utils.CinemaUtils;

import java.util.ArrayList;
import java.util.Date;

public class TransactionContainer {

    public static final int TRANS_TYPE_TICKETS = 0;
    public static final int TRANS_TYPE_CANDY = 1;
    /**
     * Defaults to TRANS_TYPE_TICKETS (0). The setter accepts any int, not only the two constants.
     */
    private int transactionType = TRANS_TYPE_TICKETS;

    /**
     * Holds an absolute deadline in epoch milliseconds, set by initCountdown; it is 0 until then.
     */
    private long countdownTime;

    private String cinemaId;
    private Film film;
    private String format;
    private String version;

    // Kind of message for overnight cines
    private String Dtm;
    private String time;

    private int feature;

    private String sessionId;
    private int ticketsQuantity;
    private String transIdTemp;

	private ArrayList<Price> tickets;
    private Transaction transaction;
    private ArrayList<Price> candys;

    public int getTransactionTotal() {
        int total = 0;
        try {
            for (JsonTicket ticket : transaction.getJsonTickets()) {
                total += (ticket.getSalePrice() * ticket.getQty());
            }
        } catch (Exception e) {
        }
        try {
            if (transaction.getJsonCandys() != null) {
                for (JsonCandy candy : transaction.getJsonCandys()) {
                    total += (candy.getPrice() * candy.getQty());
                }
            }
        } catch (Exception e) {
        }
        return total;
    }

    /**
     * Makes the same walk as getTransactionTotal but uses getPoints(), so a failure in one loop
     * still keeps the other loop's points.
     */
    public int getTransactionPointsTotal() {
        int total = 0;
        try {
            for (JsonTicket ticket : transaction.getJsonTickets()) {
                total += (ticket.getPoints() * ticket.getQty());
            }
        } catch (Exception e) {
        }
        try {
            if (transaction.getJsonCandys() != null) {
                for (JsonCandy candy : transaction.getJsonCandys()) {
                    total += (candy.getPoints() * candy.getQty());
                }
            }
        } catch (Exception e) {
        }
        return total;
    }

    /**
     * Adds getPurchasePoints() once per Price entry, with no quantity factor. A null tickets list
     * gives 0 through the caught NullPointerException; other exceptions propagate.
     */
    public int getTransactionTicketPoints() {
        int total = 0;
        try {
            for (Price p : tickets) {
                total += p.getPurchasePoints();
            }
        } catch (NullPointerException e) {
        }
        return total;
    }

    public int getTransactionCandysPoints() {
        int total = 0;
        try {
            for (Price p : candys) {
                total += p.getPurchasePoints();
            }
        } catch (NullPointerException e) {
        }
        return total;
    }

    /**
     * Returns the string formatted to indicate the madrugada (overnight)
     * date of the day of the session.
     * @return the overnight text, or null if the session is not overnight
     */
    public String getOvernightAdvert() {
        // Only times beginning "00", "01" or "02" count as overnight, such as "01:30". A time of
        // "03:00", or a null time, returns null.
        if (time != null
                && (time.startsWith("00") || time.startsWith("01")
                    || time.startsWith("02"))) {
            Date d = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, getDtm());
            // Adds 86,400,000 ms (one day) to the parsed Dtm, so the label names the day the
            // session falls on.
            d.setTime(d.getTime() + (1000 * 60 * 60 * 24));
            return "Madrugada del " + CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_MIN, d);
        }
        return null;
    }


    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }



    /**
     * Sets the deadline to now plus 600,000 ms (ten minutes). Calling it again restarts the full
     * ten minutes.
     */
    public void initCountdown() {
        countdownTime = new Date().getTime() + (1000 * 60 * 10);
    }

    public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public Film getFilm() {
		return film;
	}

	public void setFilm(Film film) {
		this.film = film;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDtm() {
		return Dtm;
	}

	public void setDtm(String dtm) {
		Dtm = dtm;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int isFeature() {
		return feature;
	}

	public void setFeature(int feature) {
		this.feature = feature;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getTicketsQuantity() {
		return ticketsQuantity;
	}

	public void setTicketsQuantity(int ticketsQuantity) {
		this.ticketsQuantity = ticketsQuantity;
	}

    public String getTransIdTemp() {
        return transIdTemp;
    }

    public void setTransIdTemp(String transIdTemp) {
        this.transIdTemp = transIdTemp;
    }

    public ArrayList<Price> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<Price> tickets) {
        this.tickets = tickets;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public ArrayList<Price> getCandys() {
        return candys;
    }

    public void setCandys(ArrayList<Price> candys) {
        this.candys = candys;
    }
}
