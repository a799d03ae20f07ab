/*
 * Static helpers for script literals: quoteString writes a string as a quoted, escaped literal,
 * and unQouteString reverses that, reporting unterminated strings or bad escapes as
 * ConstantException. The getDateObject overloads try a list of formats in order to build a date,
 * date-time or time value. getDateFormat builds the strict SimpleDateFormat that such format lists
 * can hold, and main runs one sample parse with three formats.
 */
package com.zoho.deluge.v2.core.object.util;

import com.zoho.deluge.v2.core.exception.ConstantException;
import com.zoho.deluge.v2.core.object.DelugeDate;
import com.zoho.deluge.v2.core.object.DelugeDateTime;
import com.zoho.deluge.v2.core.object.DelugeTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DelugeObjectUtil {
  private DelugeObjectUtil() {}

  /**
   * Appends to w, or to a new builder when w is null, and returns the builder. A null or empty
   * string becomes two double-quote characters. Otherwise each character is copied between qoute
   * marks, with backslash, the matching quote, control characters and anything outside printable
   * ASCII escaped.
   */
  static public StringBuilder quoteString(String string, char qoute, StringBuilder w) {
    w = w == null ? new StringBuilder() : w;
    if (string == null || string.isEmpty()) {
      w.append("\"\"");
      return w;
    }

    // c starts at zero so the first character never sees a previous '<'.
    char c = 0;
    int len = string.length();
    w.append(qoute);
    for (int i = 0; i < len; i++) {
      char prev = c;
      c = string.charAt(i);
      switch (c) {
      case '\\':
        w.append('\\').append(c);
          break;
      case '\"' :
      case '\'':
          // Only the quote that delimits the output is escaped; the other kind is copied as is.
          if(c == qoute)  {
            w.append('\\');
          }
          w.append(c);
          break;
      case '/':
        // escape "</" so the output can be embedded in HTML
        if (prev == '<') {
          w.append('\\');
        }
        w.append(c);
        break;
      case '\b':
        w.append("\\b");
        break;
      case '\t':
        w.append("\\t");
        break;
      case '\n':
        w.append("\\n");
        break;
      case '\f':
        w.append("\\f");
        break;
      case '\r':
        w.append("\\r");
        break;
      default:
        if (c >= ' ' && c <= '~') {
          w.append(c);
        } else {
          w.append("\\u");
          String hhhh = Integer.toHexString(c);
          w.append("0000", 0, 4 - hhhh.length());
          w.append(hhhh);
        }
      }
    }
    w.append(qoute);
    return w;
  }

  static public String unQouteString(String inputStr) {
    Integer index = 0;
    // An empty input fails here, before the try block, so its index exception is not turned into a
    // ConstantException.
    char quote = inputStr.charAt(index++), c;
    StringBuilder sb = new StringBuilder();
    try {
      while (true) {
        c = inputStr.charAt(index++);
        switch (c) {
        // A raw NUL or line break before the closing quote counts as an unterminated string.
        case '\0':
        case '\n':
        case '\r':
          throw new ConstantException(ConstantException.Type.STRING_NOT_TERMINATED, new Object[]{index});
        case '\\':
          c = inputStr.charAt(index++);
          switch (c) {
          case 'u':
            // Reads exactly four hex digits; too few characters left raises an index exception
            // mapped to STRING_NOT_TERMINATED, and non-hex digits map to
            // ILLEGAL_ESCAPE_SEQUENCE_FOUND.
            sb.append((char) Integer.parseInt(inputStr.substring(index, index+4), 16));
            index += 4;
            break;
          case '"':
          case '\'':
          case '\\':
          case '/':
            sb.append(c);
            break;
          case 'b':
            sb.append('\b');
            break;
          case 'f':
            sb.append('\f');
            break;
          case 'n':
            sb.append('\n');
            break;
          case 'r':
            sb.append('\r');
            break;
          case 't':
            sb.append('\t');
            break;
          default:
            throw new ConstantException(ConstantException.Type.ILLEGAL_ESCAPE_SEQUENCE_FOUND, new Object[]{index});
          }
          break;
        default:
          if (c == quote) {
            // the closing quote must be the last character
            if(index == inputStr.length()) {
              return sb.toString();
            } else {
              throw new ConstantException(ConstantException.Type.ILLEGAL_ESCAPE_SEQUENCE_FOUND, new Object[]{index});
            }
          }
          sb.append(c);
        }
      }
    }catch(NumberFormatException ex) {
      throw new ConstantException(ConstantException.Type.ILLEGAL_ESCAPE_SEQUENCE_FOUND, new Object[]{index});
    }catch(IndexOutOfBoundsException ex) {
      throw new ConstantException(ConstantException.Type.STRING_NOT_TERMINATED, new Object[]{index});
    }
  }
  
  /**
   * Tries each pattern in array order with the given time zone and returns the first value that
   * parses; a ConstantException just moves on to the next pattern. Returns null when none match or
   * the array is empty. A class other than the three date types throws a RuntimeException, which
   * the loop does not catch.
   */
  public static DelugeObject getDateObject(Class<?> c, String dateStr,String[] format, TimeZone timeZone) {
		for(String eachFormat : format)
		{
			try
			{
				if(c == DelugeDateTime.class) {
					return DelugeDateTime.getValueFromConstantText(dateStr,eachFormat,timeZone);
				}else if(c == DelugeDate.class) {
					return DelugeDate.getValueFromConstantText(dateStr,eachFormat,timeZone);
				}else if(c == DelugeTime.class){
					return DelugeTime.getValueFromConstantText(dateStr,eachFormat,timeZone);
				}else {
					throw new RuntimeException();
				}
			}
			catch(ConstantException e)
			{
				continue;
			}
		}
		return null;
	}
	public static void main(String args[]) throws ParseException {
		SimpleDateFormat[] dateFormats = new SimpleDateFormat[]{
				new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss.SSS"),
				new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss"),
				new SimpleDateFormat("dd/MM/yyyy'T'HH:mm")
		};
		DelugeObject o = getDateObject(DelugeDateTime.class, "24/12/2024T11:00", dateFormats);
		
		System.out.println(o.toString() + "::" + o.getClass().getCanonicalName());
	}
	
	/**
	 * Same as the pattern overload but with prebuilt formats, so array order sets priority; a null
	 * array returns null at once.
	 */
	public static DelugeObject getDateObject(Class<?> c, String dateStr,SimpleDateFormat[] format) {
		if(format == null) {
			return null;
		}
		for(SimpleDateFormat eachFormat : format)
		{
			try
			{
				if(c == DelugeDateTime.class) {
					return DelugeDateTime.getValueFromConstantText(dateStr,eachFormat);
				}else if(c == DelugeDate.class) {
					return DelugeDate.getValueFromConstantText(dateStr,eachFormat);
				}else if(c == DelugeTime.class){
					return DelugeTime.getValueFromConstantText(dateStr,eachFormat);
				}else {
					throw new RuntimeException();
				}
			}
			catch(ConstantException e)
			{
				continue;
			}
		}
		return null;
	}
	
	/**
	 * Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over into the
	 * next year.
	 */
	public static SimpleDateFormat getDateFormat(String pattern,TimeZone timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(timeZone);
		sdf.setLenient(false);
		return sdf;
	}
  
}
