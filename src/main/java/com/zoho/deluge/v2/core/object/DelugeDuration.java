/*
 * Parses a duration literal made of count-and-unit pairs, such as 1y2M3d, into per-unit short
 * counts, and prints it back in the same form. getValueFromConstantText scans the text left to
 * right and takes each unit letter at most once before it calls the constructor. toString writes
 * the nonzero counts in the fixed order y, M, w, d, h, m, s, S, so the input order is not kept.
 */
package com.zoho.deluge.v2.core.object;

import com.zoho.deluge.v2.core.object.util.DelugeObjectUtil;

public class DelugeDuration {
    
    short years = -1;
    short months = -1;
    short days = -1;
    short weeks = -1;
    short hours = -1;
    short minutes = -1;
    short seconds = -1;
    short milliseconds = -1;

    /**
     * Arguments come in the order years, months, weeks, days, which differs from the order of the
     * field declarations; any negative count is stored as 0.
     */
    public DelugeDuration(short years, short months, short weeks, short days, short hours, short minutes, short seconds, short milliseconds) {
        
        this.years = (short)(years<0 ? 0:years);
        this.months = (short)(months<0? 0: months );
        this.days = (short)(days<0? 0:days);
        this.weeks = (short)(weeks<0 ? 0:weeks);
        this.hours = (short)(hours<0 ? 0:hours);
        this.minutes= (short)(minutes<0 ? 0:minutes);
        this.seconds = (short)(seconds<0 ? 0:seconds);
        this.milliseconds = (short)(milliseconds<0? 0:milliseconds);
    }

    /**
     * An optional quoted form is unquoted first. Each count is one or more digits, followed
     * directly by one of the case-sensitive letters y, M, w, d, h, m, s, S, where M is months, m
     * minutes, s seconds and S milliseconds. Empty text, a bad start, a count above 32767, a
     * repeated or unknown letter, or a trailing count with no letter ends in a RuntimeException
     * with no message.
     */
    public static DelugeDuration getValueFromConstantText (String obj) {
        try {
            int years = -1;
            int months = -1;
            int days = -1;
            int weeks = -1;
            int hours = -1;
            int minutes = -1;
            int seconds = -1;
            int milliseconds = -1;  
            if(obj.charAt(0) == '\''){
                obj = DelugeObjectUtil.unQouteString(obj);
            }
           
            short index = 0;
            
            char currentChar  = obj.charAt(index++);
            // index is one past the current character, so the loop runs while one is left to read
            while(index <= obj.length()){
                int val=0;
                // A count must start with a digit, so text such as y5, or two letters in a row, is
                // rejected.
                if(currentChar<'0'||currentChar>'9'){
                    throw new RuntimeException();
                }
                // The check runs after each digit, so val stays within the short range and the int
                // never overflows; 32768 fails on its last digit.
                while(currentChar>='0'&&currentChar<='9'){
                    val = val*10 + (currentChar - '0');
                    if(val > Short.MAX_VALUE){
                        throw new RuntimeException();
                    }
                    // If the digits run to the end of the text, this read goes past the last
                    // index, and the catch below turns that into a RuntimeException; 12 with no
                    // unit fails this way.
                    currentChar = obj.charAt(index++);
                
                }
                switch(currentChar){
                    case 'y':
                    // The -1 marker means this unit has not been seen yet, so a second y, as in
                    // 1y2y, falls through to the throw.
                    if(years == -1){
                        years=val;
                        break;
                    }	
                    throw new RuntimeException();
                    case 'M':
                    if(months == -1){
                        months=val;
                        break;
                    }	
                    throw new RuntimeException();
                    case 'w':
                    if(weeks == -1){
                        weeks=val;
                        break;
                    }	
                    throw new RuntimeException();
                    case 'd':
                    if(days == -1){
                        days=val;
                        break;
                    }	
                    throw new RuntimeException();
                    case 'h':
                    if(hours == -1){
                        hours=val;
                        break;
                    }	
                    throw new RuntimeException();
                    case 'm':
                    if(minutes == -1){
                        minutes=val;
                        break;
                    }	
                    throw new RuntimeException();
                    case 's':
                    if(seconds == -1){
                        seconds=val;
                        break;
                    }	
                    throw new RuntimeException();
                    case 'S':
                    if(milliseconds == -1){
                        milliseconds=val;
                        break;
                    }	
                    throw new RuntimeException();
                    default: throw new RuntimeException(); 
                }
                // step past the unit letter to the start of the next count, if any
                if(index < obj.length()){
                    currentChar = obj.charAt(index);
                }
                // Trace for 1y2M: after M, index equals the length 4, so it becomes 5 and the loop
                // test 5 <= 4 ends the scan.
                index++;
            }
            // Counts above the short range were rejected above. Absent units pass -1 and become 0.
            return new DelugeDuration((short)years, (short)months, (short)weeks, (short)days, (short)hours, (short)minutes,(short) seconds, (short)milliseconds);

        } catch (IndexOutOfBoundsException ex) {
            throw new RuntimeException();
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // Zero counts are skipped, so a duration parsed from 0y prints as an empty string.
        if(this.years!=0){
            s.append(this.years);
            s.append("y");
		}
        if(this.months!=0){
            s.append(this.months);
            s.append("M");
        }
		if(this.weeks!=0){
            s.append(this.weeks);
            s.append("w");
        }
		if(this.days!=0){
            s.append(this.days);
            s.append("d");
        }
		if(this.hours!=0){
            s.append(this.hours);
            s.append("h");
        }
		if(this.minutes!=0){
            s.append(this.minutes);
            s.append("m");
        }
		if(this.seconds!=0){
            s.append(this.seconds);
            s.append("s");
        }
		if(this.milliseconds!=0){
            s.append(this.milliseconds);
            s.append("S");
        }
        return s.toString();
    }
}
