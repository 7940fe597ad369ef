package app.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.lannevio.android.app.R;

import java.lang.reflect.Field;
import java.util.Locale;

public class LocaleStrings
{

    
	public static String getLocalizedString(Resources r, String key, Locale loc)
	{
		try
		{
			Configuration conf = r.getConfiguration();
			if (conf.locale != loc)
			{
				conf.locale = loc;
				r.updateConfiguration(conf, null);
			}

			// resolve the string resource id by name via reflection
			Class target = R.string.class;
			Field f = target.getField(MESSAGE_PREFIX + key);
			int i = f.getInt(null);
			return r.getString(i);
		}
		catch (Exception e)
		{
			return key;
		}
	}

	private static final String MESSAGE_PREFIX = "msg_";

}
