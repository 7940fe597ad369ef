/*
 * Text feed client that connects through a Reactor and, when run on its own thread, polls until an
 * error clears the connected flag. Incoming bytes are reassembled into newline-terminated lines,
 * and each line is split on " | " into a DelegatingListener item. Items matching subscribedSymbol
 * go to the IndicatorLoader listener, but only while subscribed is set and a listener is assigned.
 * sendLogin builds an encoded login line from the current time shifted to UTC and queues it on the
 * socket, then wakes the reactor so its poll loop writes it.
 */
package app.chart;

import net.Connection;
import net.ConnectionListener;
import net.Reactor;
import net.SocketConnection;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class LoginClient implements Runnable, ConnectionListener {
	
    public String partialLine;
    public String host;
    public int port;
    public Connection connection;
    public Reactor connector;
    public IndicatorLoader listener;
    public boolean connected = false;
    public String subscribedSymbol = "";
    public boolean subscribed = false;
    
    public LoginClient(String host, int port)
    {
    	this.partialLine = "";
    	this.host = host;
    	this.port = port;
  	
		try {
			this.connector = new Reactor();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    // message received event
	@Override
	public final void onMessage(Connection client, byte[] data) {
		String line = new String(data);
		String result = this.partialLine + line;
		this.partialLine = "";
		// Example: partialLine "AB" and data "C\nDE" give "ABC\nDE", so "ABC" is handled and "DE"
		// is kept for the next message. When the text ends in a newline, split drops the trailing
		// empty piece, so every line is complete.
		boolean isPartial = !result.endsWith("\n");
		String[] lines = result.split("\n");
		for (int i = 0; i < lines.length; i++) {
			line = lines[i];
			// keep an incomplete last line for the next message
			if (isPartial && i == lines.length - 1) {
				this.partialLine += line;
				continue;
			}
			// parse fields
			String[] fields = line.split(" \\| ");
			// skip lines whose second field starts with '*'
			if (fields.length > 4 && !fields[1].startsWith("*")) {
				// Fields 1 to 4 feed the item; field 0 and any fields beyond 4 are ignored, and
				// lines with fewer than five fields are dropped.
				DelegatingListener item = new DelegatingListener(fields[1], fields[2], fields[3], fields[4]);
				// Items are forwarded only when their algoID equals the subscribed symbol.
				if (this.subscribed && this.listener != null && this.subscribedSymbol.equals(item.algoID))
				{	
					this.listener.onEvent(item);
				}
			}
		}
	}

	// error event
	@Override
	public final void onError(Connection client, Exception exception) {
		// Clearing the flag ends the poll loop in run.
		this.connected = false;
	}

	// message written event
	@Override
	public final void onWritten(Connection client, Object message) {
		
	}
    
	@Override
	public final void run() {
		// connect and run the reactor loop until an error occurs
		try {
			this.connection = this.connector.connect(this.host, this.port);
			this.connected = true;
			((SocketConnection) this.connection).setListener(this);
			while (this.connected) {
				this.connector.poll();
			}
		}
		catch (IOException e) {
			 // An IOException from connect or poll is printed and ends run, leaving connected
			 // unchanged.
			 e.printStackTrace();
		}
	}
	
	@Override
    public final void sendLogin(Connection client) {
        // compute login name
        Calendar calendar = Calendar.getInstance();
        // getTimezoneOffset is in minutes west of UTC, so adding it shifts local time to UTC; at
        // UTC+2 this subtracts 120 minutes.
        calendar.add(Calendar.MINUTE, calendar.getTime().getTimezoneOffset());
        Date date = calendar.getTime();
        char[] password = new char[16];
        char[] key = "www.chartfeed.example".toCharArray();
        int k = 0;
        for (int i = 0; i < 16; i++, k++) {
            
        	if (k >= key.length)
        		k = 0;
        	
        	password[i] = key[k];
        }
        // The encoded date appears twice in the name.
        String name = CodeTable.encode(date) + CodeTable.encode(date);
        
        // cipher name
        String cipherName = "";
        char[] name2 = name.toCharArray();
        char[] name3 = new char[name.length()];
        key = "www.chartfeed.example".toCharArray();
        k = 0;
        for (int i = 0; i < name.length(); i++, k++)
        {
            if (k >= key.length)
                k = 0;
            
            // Each output character is the table character at the sum of the name and key
            // character indexes modulo 36, with the key repeating. Index sums of 20 and 40 give
            // chars[20] and chars[4].
            name3[i] = CodeTable.chars[(CodeTable.indexes[name2[i]] + CodeTable.indexes[key[k]]) % 36];
        }
        cipherName = new String(name3);
        
        // clean cipher name
        cipherName = cipherName.replace('O', '%');
        cipherName = cipherName.replace('0', '$');
        cipherName = cipherName.replace('I', '&');
        cipherName = cipherName.replace('1', '#');
        
        // create login name
        String login = "*LOGIN*" + cipherName + "*\n";
        
        // queue the login message unless the pending byte limit is exceeded
        byte[] bytes = login.getBytes();
        SocketConnection socket = (SocketConnection) this.connection;
        // The byte count is reserved first. If the limit is positive and the new total exceeds it,
        // the reservation is undone and the login is not queued; a limit of 0 or less means no
        // cap.
        long pending = socket.pendingBytes.addAndGet(bytes.length);
        int limit = socket.maxPendingBytes;
        if (limit > 0 && pending > limit) {
            socket.pendingBytes.addAndGet(-bytes.length);
        } else {
            // The bytes travel with the original string. A change request is then added and the
            // selector woken, so a blocked poll picks up the pending write.
            socket.writeQueue.offer(new Object[]{bytes, login});
            Reactor reactor = socket.reactor;
            SocketConnection.ChangeRequest request = socket.new ChangeRequest(4, null);
            reactor.pendingChanges.add(request);
            reactor.selector.wakeup();
        }
    }
}
