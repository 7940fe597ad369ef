/*
 * Reads text messages from the connection in run, registers instruments from the instrument list,
 * answers the platform login with a reply built by an RC4-keyed encoder, and turns data messages
 * into Quote bars held by each instrument's TimeScale handlers. Outgoing lines go straight to
 * context when it is set and otherwise wait in pending until onConnect or requestAllData sends
 * them. A successful platform login hands control to listener.requestAllData. requestAllData here
 * asks the server for the customer identity and for bars newer than the last cached one per
 * instrument and timescale. A data-end message is followed by listener.fillSeries. platformKey,
 * set during the login handshake, is later used to decode the success reply.
 */
package app.chart;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers itself as observer of each TradingHours it creates, but update ignores the
 * notifications.
 */
public final class FeedHandler extends RepeatingTask implements Observer {
    /**
     * Maps instrument name to its TradingHours; it is filled only from *INSTRUMENT_START*
     * messages, and the data handlers expect every name they meet to be present.
     */
    public java.util.HashMap instruments;
    /**
     * Nothing here sets context, so any line sent before a connection exists is queued in pending.
     */
    public FeedHandler(SeriesLoader listener) {
        this.instruments = new java.util.HashMap();
        this.platformKey = "";
        this.pending = new LinkedList();
        this.listener = listener;
    }

    /**
     * Dispatches on the message prefix: *DATA_END* and *DATA_UPDATE* address one instrument and
     * timescale, and anything else is a ';'-separated list of bar records parsed into Quotes.
     */
    public final void handleDataMessage(String data) {
        if(ScaleCache.instance==null){
            ScaleCache.instance = new ScaleCache(0);
            ScaleCache.instance.size=1024;
        }
        java.util.HashMap instruments = this.instruments;
        if(data.startsWith("*DATA_END*")) {
            // Splitting on '*', '-' and '|' yields DATA_END, then the instrument name, then the
            // timescale number, so a name containing any of these characters is cut short.
            java.util.StringTokenizer datastring = new java.util.StringTokenizer(data, "*-|");
            datastring.nextToken();
            String instrument = datastring.nextToken();
            int timedata = Integer.parseInt(datastring.nextToken());
            TradingHours hours = (TradingHours) instruments.get(instrument);
            UpdateEvent d = new UpdateEvent();
            // Attaches a fresh UpdateEvent as presenter and marks the TradingHours changed without
            // notifying here; run calls listener.fillSeries afterwards.
            hours.presenter = d;
            hours.setChanged();
            TimeScale m = hours.getHandler(timedata);
            // Throws NullPointerException when the instrument has no handler for that timescale;
            // run catches and prints it.
            Objects.requireNonNull(m);
            return;
        }
        if(data.startsWith("*DATA_UPDATE*")) {
            java.util.StringTokenizer datastring = new java.util.StringTokenizer(data, "*-|");
            datastring.nextToken();
            String instrument = datastring.nextToken();
            int timedata = Integer.parseInt(datastring.nextToken());
            TradingHours hours = (TradingHours) instruments.get(instrument);
            UpdateEvent d = new UpdateEvent();
            TimeScale m = hours.getHandler(timedata);
            // Unlike *DATA_END*, this notifies the handler's observers at once with a new
            // UpdateEvent.
            Objects.requireNonNull(m);m.setChanged();
            m.notifyObservers(d);
            return;
        }
        // The second character of the whole message selects the time handling below: 'U' shifts
        // bar times to local wall-clock time.
        char tpe = data.charAt(1);
        // Defaults to 4 decimal places until a 'T' record supplies the instrument's decimals; that
        // value then carries over to later records in the same message.
        int priceFactor = 4;
        java.util.StringTokenizer datastring = new java.util.StringTokenizer(data, ";");
        // m and date carry over between records, so a relative record reuses the handler and time
        // of the last 'T' record before it.
        TimeScale m = null;
        Date date = null;
        while(datastring.hasMoreTokens()) {
            String currentdata = (String)datastring.nextToken();
            // Records are parsed only up to the first token beginning with *DATA_START*.
            if(currentdata.startsWith("*DATA_START*"))
                break;
            int i = 0;
            char[] timedata = currentdata.toCharArray();
            // A record has the form head|open+high-low+close|volume|average; each index search
            // starts after the previous separator, and the characters between separators are
            // copied out for Codec.decodeLong.
            int delim = currentdata.indexOf('|', i);
            String instrument = currentdata.substring(i, delim);
            i = delim+1;
            int seperator = currentdata.indexOf('+', i);
            char[] openDigits = new char[seperator-delim-1];
            System.arraycopy(timedata, delim+1, openDigits, 0, openDigits.length);
            i = seperator+1;
            int firstdash = currentdata.indexOf('-', i);
            char[] highDigits = new char[firstdash-seperator-1];
            System.arraycopy(timedata, seperator+1, highDigits, 0, highDigits.length);
            i = firstdash+1;
            seperator = currentdata.indexOf('+', i);
            char[] lowDigits = new char[seperator-firstdash-1];
            System.arraycopy(timedata, firstdash+1, lowDigits, 0, lowDigits.length);
            i = seperator + 1;
            int lastdash = currentdata.indexOf('|', i);
            char[] closeDigits = new char[lastdash-seperator-1];
            System.arraycopy(timedata, seperator+1, closeDigits, 0, closeDigits.length);
            i = lastdash + 1;
            int slashdelim = currentdata.indexOf('|', i);
            char[] volumeDigits = new char[slashdelim-lastdash-1];
            System.arraycopy(timedata, lastdash + 1, volumeDigits, 0, volumeDigits.length);
            // The average field runs to the end of the record, so it must come last.
            char[] averageDigits = new char[timedata.length-slashdelim-1];
            System.arraycopy(timedata, slashdelim + 1, averageDigits, 0, timedata.length-slashdelim-1);
            long openUnits = Codec.decodeLong(openDigits);
            long highDelta = Codec.decodeLong(highDigits);
            long lowDelta = Codec.decodeLong(lowDigits);
            long closeDelta = Codec.decodeLong(closeDigits);
            long volumeCount = Codec.decodeLong(volumeDigits);
            long averageDelta = Codec.decodeLong(averageDigits);
            // A head starting with 'T' is absolute: one character after 'T', then the instrument
            // name up to the first '>', the timescale digits up to the second '>', and an encoded
            // time in seconds up to the '|'.
            if(instrument.charAt(0)=='T'){
                TradingHours hours = (TradingHours) instruments.get(currentdata.substring(2, instrument.indexOf('>', 0)));
                priceFactor = hours.decimals;
                int scaleStart = instrument.indexOf('>', 0);
                int offset = instrument.indexOf('>', scaleStart+1);
                int scaleLength = offset-scaleStart-1;
                char[] time = new char[scaleLength];
                System.arraycopy(timedata, scaleStart+1, time, 0, time.length);
                // Reads each character through Codec.DIGIT_VALUES and accumulates in base 10, so
                // values 1 then 5 give 1*10+5 = 15.
                long timescale = Codec.DIGIT_VALUES[time[0]];
                for(int i32 = 1;i32 < time.length;i32++){
                    timescale = timescale*10+Codec.DIGIT_VALUES[time[i32]];
                }
                int timeStart = offset + 1;
                offset = delim-timeStart;
                time = new char[offset];
                System.arraycopy(timedata, timeStart, time, 0, time.length);
                // The decoded value is in seconds; times 1000 gives the epoch milliseconds that
                // Date expects.
                long start = 1000*Codec.decodeLong(time);
                date = new Date(start);
                m = hours.getHandler((int)timescale);
                Objects.requireNonNull(m);
            }
            else {
                // Any other head is a minute offset from the previous record's time, e.g. 10:00
                // plus head 5 gives 10:05; an earlier 'T' record in the same message is required
                // because date starts as null.
                int minutes = Integer.parseInt(instrument);
                long millis = date.getTime() + minutes*60*1000;
                date = new Date(millis);
            }
            // dividend becomes 10 to the power priceFactor, e.g. 100 for 2 decimals.
            double dividend = 1;
            for(int digit = 0;digit < priceFactor;digit++) {
                dividend *= 10;
            }
                // Prices are chained deltas: with 2 decimals, open 12345 and deltas high 55, low
                // 200, close 150 give open 123.45, high 124.00, low 122.00, close 123.50; average
                // is likewise an offset above low.
                double open = openUnits / dividend;
                double high = highDelta / dividend + open;
                double low = high - lowDelta / dividend;
                double close = low + closeDelta / dividend;
                double volume = volumeCount;
                double average = averageDelta / dividend + low;
                Quote q = new Quote();
                if (tpe == 'U') {
                    // Uses the shared DatedItem.calendar; getTimezoneOffset is minutes behind UTC,
                    // so subtracting it gives local wall-clock time, e.g. an offset of 300 moves
                    // 15:00 back to 10:00.
                    DatedItem.calendar.setTime(date);
                    Calendar local = DatedItem.calendar;
                    local.add(Calendar.MINUTE, -local.getTime().getTimezoneOffset());
                    q.start = DatedItem.calendar.getTime();
                } else {
                    q.start = date;
                    q.end = date;
                }
                q.open = open;
                q.high = high;
                q.low = low;
                q.close = close;
                // average falls below low only when its delta is negative; turnover then uses the
                // midpoint of high and low times volume.
                if (average < low) {
                    q.turnover = ((high + low) / 2 * volume);
                } else {
                    q.turnover = (average * volume + q.turnover);
                }
                boolean added = false;
                // The cache key is the bar's local start when the handler is enabled and its raw
                // start otherwise; a bar whose key is already cached is dropped, so a repeated bar
                // is not stored twice.
                if (m.enabled) {
                    if (!m.cache.containsKey(q.getStartLocal().getTime())) {
                        m.cache.put(q.getStartLocal().getTime(), q);
                        added = true;
                    }
                } else {
                    if (!m.cache.containsKey(q.start.getTime())) {
                        m.cache.put(q.start.getTime(), q);
                        added = true;
                    }
                }
                if (added) {
                    m.formatFullDate(q.start);
                    m.formatShortDate(q.start);
                    m.pendingEvents.addLast(q);
                    // pendingEvents keeps arrival order, so once it holds more than cacheSeconds
                    // entries the oldest bar leaves both it and the cache, keyed by the same rule
                    // as the insert.
                    if (m.pendingEvents.size() > m.cacheSeconds) {
                        Quote old = (Quote) m.pendingEvents.removeFirst();
                        m.cache.remove(new Long(m.enabled ? old.getStartLocal().getTime() : old.start.getTime()));
                    }
                }
                // The end time is the start aligned by alignToPeriod; for non-'U' bars this
                // replaces the end set equal to start above, and bars that were not added keep
                // their earlier end.
                if (added) {
                    Calendar end = Calendar.getInstance();
                    end.setTime(q.start);
                    m.alignToPeriod(end);
                    q.end = end.getTime();
                }
        }
    }

    /**
     * Skips the 16-character *PLATFORM_LOGIN* prefix, so the message must begin with it, then
     * turns each comma-separated number into one key character: the number minus 0x7b, wrapped
     * into 0..255, e.g. 50 gives 50-123+256 = 183. Tokens that fail to parse are skipped.
     */
    public final void handlePlatformLogin(String v) {
        v = v.substring(16);
        java.util.StringTokenizer datastring = new java.util.StringTokenizer(v, ",");
        StringBuffer buf = new StringBuffer();
        while(datastring.hasMoreTokens())
            try {
                int code = Integer.parseInt(datastring.nextToken()) - 0x7b;
                if(code < 0)
                    code += 0x100;
                buf.append((char)code);
            }
            catch(Exception exception) { }
        platformKey = buf.toString();
        Rc4HexEncoder encoder = new Rc4HexEncoder();
        String dong = platformKey;
        // RC4 key schedule; a key longer than 256 chars leaves the encoder uninitialised
        if (dong != null && dong.length() <= 256) {
            byte[] keyBytes;
            try {
                keyBytes = dong.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                keyBytes = null;
            }
            if (keyBytes != null) {
                encoder.state = new int[256];
                encoder.initialState = new int[256];
                for (int n = 0; n < 256; n++) {
                    encoder.state[n] = n;
                }
                // Each of the 256 steps swaps state[n] with state[j], where j is the previous j
                // plus state[n] plus the next key byte, cycling through the key, modulo 256; the
                // key needs at least one byte because the first step reads keyBytes[0].
                int keyIndex = 0;
                int j = 0;
                for (int n = 0; n < 256; n++) {
                    j = ((keyBytes[keyIndex] & 0xff) + encoder.state[n] + j) & 0xff;
                    int swap = encoder.state[n];
                    encoder.state[n] = encoder.state[j];
                    encoder.state[j] = swap;
                    keyIndex = (keyIndex + 1) % keyBytes.length;
                }
                for (int n = 0; n < 256; n++) {
                    encoder.initialState[n] = encoder.state[n];
                }
            }
        }
        dong = "mF";
        String cachedKey = encoder.encrypt(dong);
        dong = "";
        String user = encoder.encrypt(dong);
        // The reply carries both encrypted fields between '*' separators and ends with *0*.
        String ping = "*PLATFORM_LOGIN*" + cachedKey + "*" + user + "*0*";
        // Sent at once when connected, otherwise kept in pending until the connection is made.
        if(context!=null){
            context.send(ping);
        }
            else {
                pending.add(ping);
            }
        }

    /**
     * Queued lines get CRLF appended, while direct sends pass the line unchanged to context.send.
     */
    public final void sendLine(String line) {
        if(context!=null){
            context.send(line);
        }
        else {
            pending.add(line+"\r\n");
        }
    }

    /**
     * Sends RETRIEVE ALL, then one identity line, then a GET ALL DATA request for each instrument
     * and timescale that already holds bars, and finally flushes anything queued earlier.
     */
    public final void requestAllData() {
        started = true;
        sendLine("*" + Codec.commandPrefix + "RETRIEVE ALL*");
        GrowableList list = new GrowableList((byte) 0);
        // Without a customer, a new ChannelReader is created and an ID is requested; with one, the
        // registered form with user name and password is used only when both are set, otherwise
        // just the customer ID.
        if (customer == null) {
            customer = new ChannelReader();
            list.add("*REQUEST ID*");
        } else {
            StringBuffer stringbuffer = new StringBuffer("*");
            if (customer.password != null && customer.userName != null)
                list.add(stringbuffer.append("REG CUSTOMER ID*").append(customer.customerId).append("*").append((String) customer.userName).append("*").append(customer.password).append("*").toString());
            else
                list.add(((StringBuffer) stringbuffer.append("CUSTOMER ID*")).append(customer.customerId).append("*").toString());
        }

        for (int i = 0; i < list.size; i++) {
            String s = (String) list.get(i);
            if (context != null)
                context.send(s);
            else
                pending.add(s);
        }
        String instrument_s;
        TimeScale tmp;
        for (Iterator iterator = instruments.keySet().iterator(); iterator.hasNext(); ) {
            instrument_s = (String) iterator.next();
            // Timescales 1 to 8 are polled and getHandler must return a handler for each; only
            // handlers with cached bars ask for data after the start time, in milliseconds, of
            // their last queued bar.
            for (int k = 1; k <= 8; k++) {
                if ((tmp = ((TradingHours) instruments.get(instrument_s)).getHandler(k)).pendingEvents.size() > 0)
                    sendLine("*GET ALL DATA*" + instrument_s + "*" + k + "*" + ((DatedItem)(tmp.pendingEvents.getLast())).start.getTime() + "*");
            }
        }
        // Lines queued before the connection existed go out after the ones just sent directly.
        while (context != null && pending.size() > 0) {
            String s = (String) pending.removeFirst();
            context.send(s);
        }
    }

    @Override
    public final void run() {
        // Loops until context is cleared or read reports no more input; each message is trimmed
        // and dispatched by the tag it contains, and any exception is printed so that one bad
        // message does not end the loop.
        while (context != null && context.read()) {
            String text = "";
            try {
                try {
                    // A read failure gives an empty message, which then fails inside
                    // handleDataMessage and is caught below.
                    text = context.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    text = "";
                }
                String message = text;
                message = message.trim();
                // Every message containing *INSTRUMENT is taken here; only one starting with
                // *INSTRUMENT_START* is parsed, and the others are dropped.
                if (message.contains("*INSTRUMENT")) {


                    if (message.startsWith("*INSTRUMENT_START*")) {
                        // After the header come comma-separated records ending with the exact
                        // record *INSTRUMENT_END*; each is
                        // name|decimals|sessionTime|roundown|timescale|assetid|category|isCfd|bid|n|n|
                        // followed by key=value| pairs, and a malformed record throws and abandons
                        // the rest of the list.
                        message = message.substring(message.indexOf("*", 1) + 1);
                        while (!message.equals("*INSTRUMENT_END*")) {
                            String s = message.substring(0, message.indexOf(","));
                            String name = s.substring(0, s.indexOf("|"));
                            s = s.substring(s.indexOf("|") + 1);
                            int decimals = Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
					                            int sessionTime = Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
					                            int roundown = Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            int timescale = Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            int assetid = Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            int category = Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            boolean isCfd = Boolean.parseBoolean(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            int bid = Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            // These two integers are parsed and discarded, so a non-numeric value
                            // still aborts the list.
                            Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            Integer.parseInt(s.substring(0, s.indexOf("|")));
                            s = s.substring(s.indexOf("|") + 1);
                            java.util.HashMap g = new java.util.HashMap();
                            // Each key=value pair must end with '|'. Values go into
                            // IndicatorCache's shared map, keyed by key and then by instrument
                            // name, so a later list overwrites earlier values.
                            while (!s.trim().equals("")) {
                                String key = s.substring(0, s.indexOf("|"));
                                s = s.substring(s.indexOf("|") + 1);
                                String k = key.substring(0, key.indexOf("="));
                                String h = key.substring(key.indexOf("=") + 1);
                                g.put(k, h);
                                if (IndicatorCache.instance == null) {
                                    IndicatorCache.instance = new IndicatorCache(1);
                                }
                                IndicatorCache klm = IndicatorCache.instance;
                                if (!((java.util.HashMap) klm.values).containsKey(k))
                                    ((java.util.HashMap) klm.values).put(k, new java.util.HashMap());
                                ((java.util.HashMap) ((java.util.HashMap) klm.values).get(k)).put(name, h);
                            }
                            TradingHours i = new TradingHours(name, decimals, sessionTime, roundown, timescale, assetid, category, isCfd, bid);
                            message = message.substring(message.indexOf(",") + 1);
                            // A name that is already registered keeps its first TradingHours; the
                            // new one is discarded, though its key=value pairs were already stored
                            // above.
                            if (!instruments.containsKey(name)) {
                                instruments.put(name, i);
                                i.addObserver(this);
                            }
                        }
                    }
                } else if (message.contains("*PLATFORM_LOGIN*")) {
                    handlePlatformLogin(message);

                } else {
                    // This tag and those up to *SUC_PLATFORM_LOGIN are read and ignored.
                    if (message.contains("*PLATFORM_FAIL_LOGIN*")) {
                        continue;
                    }
                    if (message.contains("*ACCOUNT_EXPIRY*")) {
                        continue;
                    }
                    if (message.contains("*VERSION*")) {
                        continue;
                    }
                    if (message.contains("*LANGUAGE_START")) {
                        continue;
                    }
                    if (message.contains("*NEW CUSTOMER")) {
                        continue;
                    }
                    if (message.contains("*SUC_LOGIN")) {
                        continue;
                    }
                    if (message.contains("*SUC_PLATFORM_LOGIN")) {
                        // The payload between the second '*' and the last character is decoded
                        // with platformKey, so the login message must have come first;
                        // listener.requestAllData then starts the data requests.
                        String data = message.substring(message.indexOf('*', 1) + 1, message.length() - 1);
                        String[] alpha = Codec.decodeFields(platformKey, data);
                        data = alpha[0];
                        if (data != null) {
                            Calendar h = Calendar.getInstance();
                            h.add(12, h.getTime().getTimezoneOffset());
                        }
                        listener.requestAllData();

                        continue;
                    }
                    if (message.contains("*REG_SUC*")) {
                        continue;
                    }
                    if (message.contains("*REG_FAIL*")) {
                        continue;
                    }
                    if (message.contains("*DELETE PROFILE*")) {
                        continue;
                    }
                    if (message.contains("*EXPIRE_LOGIN*")) {
                        continue;
                    }
                    if (message.contains("*EXIT")) {
                        continue;
                    }
                    if (message.contains("*WAITING")) {
                        continue;
                    }
                    // A *DATA_END* batch triggers listener.fillSeries after parsing; every other
                    // message, including *DATA_START*, goes to handleDataMessage alone.
                    if (!message.contains("*DATA_START")) {
                        if (message.contains("*DATA_END")) {
                            handleDataMessage(message);
                            listener.fillSeries();
                            continue;
                        }
                        handleDataMessage(message);
                        continue;
                    }
                    handleDataMessage(message);
                }

            } catch (Exception exception) {

                exception.printStackTrace();
            }
        }
    }

    /**
     * Notifications from the observed TradingHours are ignored.
     */
    @Override
    public final void update(Observable observable, Object o) {

    }

    /**
     * Null until requestAllData first runs; its presence and its fields decide which identity line
     * is sent.
     */
    public ChannelReader customer;
    public SeriesLoader listener;
    /**
     * Set from the login message and used to decode the *SUC_PLATFORM_LOGIN* payload.
     */
    public String platformKey;
    /**
     * Lines waiting for a connection, sent in the order they were added.
     */
    public LinkedList pending;
    public boolean connected;
    public boolean closed;

    // SelectorLoop calls this once context holds a new socket: lines queued meanwhile go out.
    public final void onConnect() {
        // context must already be set, because each queued line is sent without a null check.
        connected = true;
        closed = false;
        while (pending.size() > 0) {
            context.send((String) pending.removeFirst());
        }
    }
}
