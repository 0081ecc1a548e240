/*
 * Static helpers for HTTP text: turning a java.util.Date into an HTTP date string and parsing
 * three HTTP date layouts back into a Date, reading and writing "Name: value" lines in a
 * TElStringList of headers, and splitting a URL into and out of its query part. The date parser
 * hands any zone suffix to readTimeZoneModifier and then checks the stated weekday against the
 * date it built. mergeHeaders copies each field through setHeaderByName, so every copied field
 * replaces a same-named line in the target. The class keeps no fields, and strings are joined
 * through concat helpers that return their result in one-element arrays.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBHTTPSConstants;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TElStringTokenizer;
import ObnoRix.Base.TimeSpan;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElHTTPUtils extends TObject 
{
	/**
	 * Builds "Www, dd Mmm yyyy hh:mm:ss GMT" from the Date's deprecated field getters, which read
	 * in the JVM default time zone. No shift is applied here, so D must already carry GMT
	 * wall-clock fields if the text is to match its GMT label.
	 */
	public static java.lang.String dateTimeToHTTPTime(java.util.Date D) 
	{
		java.lang.String result = "";
		java.lang.String SD = "";
		java.lang.String SH = "";
		java.lang.String SM = "";
		java.lang.String SS = "";
		int YY = 0;
		int MM = 0;
		int DD = 0;
		int H = 0;
		int M = 0;
		int Sec = 0;
		int Day = 0;
		// getYear counts from 1900 and getMonth is 0-based, so both are shifted. The & 0xFFFF mask
		// keeps 16 bits, which leaves any real year or field unchanged.
		YY = ((int)((D.getYear() + 1900) & 0xFFFF));
		MM = ((int)((D.getMonth() + 1) & 0xFFFF));
		DD = ((int)((D.getDate()) & 0xFFFF));
		H = ((int)((D.getHours()) & 0xFFFF));
		M = ((int)((D.getMinutes()) & 0xFFFF));
		Sec = ((int)((D.getSeconds()) & 0xFFFF));
		// getSeconds may report 60 or 61 for a leap second, and the value is clamped to 59 so the
		// field stays two digits and valid.
		if (Sec > 59)
			Sec = 59;
		Day = ((int)((D.getDay()) & 0xFFFF));
		if (Day == 0)
			Day = 7;
		// Each field is zero-padded to two digits by prefixing "0" when its text has length 1. For
		// example, 5 gives "5" and then "05", while 12 stays "12".
		SD = SBStrUtils.intToStr(DD);
		{
			int sdLen;
			if (SD == null)
				sdLen = 0;
			else
				sdLen = SD.length();
			if (sdLen == 1) 
			{
				{
					java.lang.String[] ref = new String[1];
					ref[0] = SD;
					system.fpc_unicodestr_concat(ref, "0", SD);
					SD = ref[0];
				}
			}
		}
		SH = SBStrUtils.intToStr(H);
		{
			int shLen;
			if (SH == null)
				shLen = 0;
			else
				shLen = SH.length();
			if (shLen == 1) 
			{
				{
					java.lang.String[] ref = new String[1];
					ref[0] = SH;
					system.fpc_unicodestr_concat(ref, "0", SH);
					SH = ref[0];
				}
			}
		}
		SM = SBStrUtils.intToStr(M);
		{
			int smLen;
			if (SM == null)
				smLen = 0;
			else
				smLen = SM.length();
			if (smLen == 1) 
			{
				{
					java.lang.String[] ref = new String[1];
					ref[0] = SM;
					system.fpc_unicodestr_concat(ref, "0", SM);
					SM = ref[0];
				}
			}
		}
		SS = SBStrUtils.intToStr(Sec);
		{
			int ssLen;
			if (SS == null)
				ssLen = 0;
			else
				ssLen = SS.length();
			if (ssLen == 1) 
			{
				{
					java.lang.String[] ref = new String[1];
					ref[0] = SS;
					system.fpc_unicodestr_concat(ref, "0", SS);
					SS = ref[0];
				}
			}
		}
		{
			// Joins the 14 pieces into result. For example, a Date reading 6 March at 9:05:03
			// contributes SD "06", Months[2], SH "09", SM "05" and SS "03".
			java.lang.String[] ref = new String[1];
			ref[0] = result;
			java.lang.String[] ref_2_ = new String[14];
			ref_2_[0] = SBHTTPSConstants.WkDays[Day - 1];
			ref_2_[1] = ", ";
			ref_2_[2] = SD;
			ref_2_[3] = " ";
			ref_2_[4] = SBHTTPSConstants.Months[MM - 1];
			ref_2_[5] = " ";
			ref_2_[6] = SBStrUtils.intToStr(YY);
			ref_2_[7] = " ";
			ref_2_[8] = SH;
			ref_2_[9] = ":";
			ref_2_[10] = SM;
			ref_2_[11] = ":";
			ref_2_[12] = SS;
			ref_2_[13] = " GMT";
			system.fpc_unicodestr_concat_multi(ref, ref_2_);
			result = ref[0];
		}
		SD = "";
		SH = "";
		SM = "";
		SS = "";
		return result;
	}

	/**
	 * Accepts three layouts, told apart by the length of the first space-delimited token. Any
	 * mismatch throws EElHTTPSError SB_HTTP_ERROR_DATETIME_PARSING_ERROR. The string helpers used
	 * here are 1-based, and stringSubstring takes a start and a count.
	 */
	public static java.util.Date httpTimeToDateTime(java.lang.String S) 
	{
		java.util.Date result = null;
		int Ind = 0;
		java.lang.String STmp = "";
		java.lang.String SDayOfWeek = "";
		int DayOfWeekInt = 0;
		java.lang.String SMon = "";
		int Mon = 0;
		java.lang.String SDay = "";
		int Day = 0;
		java.lang.String SYear = "";
		int Year = 0;
		java.lang.String STime = "";
		TimeSpan Tm = null;
		TimeSpan TzMod = null;
		// Ind is the 1-based position of the first space, so the substring from 1 with count Ind-1
		// is the first token. That token's length picks the layout.
		STmp = SBStrUtils.stringTrim(S);
		Ind = SBStrUtils.stringIndexOf(STmp, ' ');
		SDayOfWeek = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
		{
			int len;
			if (SDayOfWeek == null)
				len = 0;
			else
				len = SDayOfWeek.length();
			if (len == 3) 
			{
				// "Www Mmm dd hh:mm:ss yyyy" form; the weekday is optional
				DayOfWeekInt = SBHTTPSCommon.getWkDay(SDayOfWeek);
				// If the first token is not a known weekday, it is kept and read as the month.
				// Then "Mar 6 09:05:03 2022" parses with DayOfWeekInt 0, and the weekday check at
				// the end is skipped.
				if (DayOfWeekInt != 0)
					STmp = SBStrUtils.stringSubstring(STmp, Ind + 1);
				Ind = SBStrUtils.stringIndexOf(STmp, ' ');
				SMon = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
				Mon = SBHTTPSCommon.getMon(SMon);
				if (Mon == 0)
					throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
				// Trimming after the month swallows the extra space this layout puts before a
				// single-digit day, as in "Mar  6".
				STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
				STmp = SBStrUtils.stringTrim(STmp);
				Ind = SBStrUtils.stringIndexOf(STmp, ' ');
				SDay = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
				// strToIntDef returns -1 for text that is not a number, and that value throws. A
				// literal "-1" day is rejected the same way.
				Day = SBStrUtils.strToIntDef(SDay, -1);
				if (Day == -1)
					throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
				STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
				Ind = SBStrUtils.stringIndexOf(STmp, ' ');
				STime = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
				Tm = SBHTTPSCommon.strToTimeEx(STime);
				STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
				Ind = SBStrUtils.stringIndexOf(STmp, ' ');
				// The year is the last field. Only the text before any further space is used;
				// otherwise the whole remainder is the year.
				if (Ind >= 1)
					STmp = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
				Year = SBStrUtils.strToIntDef(STmp, -1);
				if (Year == -1)
					throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
			}
			else 
			{
				if (len == 4) 
				{
					// "Www, dd Mmm yyyy hh:mm:ss zone" form
					if (SDayOfWeek.charAt(3) != ',')
						throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
					DayOfWeekInt = SBHTTPSCommon.getWkDay(SBStrUtils.stringSubstring(SDayOfWeek, 1, 3));
					STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
					Ind = SBStrUtils.stringIndexOf(STmp, ' ');
					SDay = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
					Day = SBStrUtils.strToIntDef(SDay, -1);
					if (Day == -1)
						throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
					STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
					Ind = SBStrUtils.stringIndexOf(STmp, ' ');
					SMon = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
					// The month may be a name or, when the name lookup returns 0, a number, so
					// "03" gives 3. A value that is neither throws.
					Mon = SBHTTPSCommon.getMon(SMon);
					if (Mon == 0)
						Mon = SBStrUtils.strToIntDef(SMon, 0);
					if (Mon == 0)
						throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
					STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
					Ind = SBStrUtils.stringIndexOf(STmp, ' ');
					// When the year is not an integer, the original exception is rethrown if
					// SBUtils.defaultExceptionHandler returns true. Otherwise it becomes the
					// parsing error.
					try 
					{
						Year = SBStrUtils.strToInt(SBStrUtils.stringSubstring(STmp, 1, Ind - 1));
					}
					catch (java.lang.Exception ex)
					{
						if (!SBUtils.defaultExceptionHandler(ex))
							throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
						else
							throw ex;
					}
					STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
					Ind = SBStrUtils.stringIndexOf(STmp, ' ');
					Tm = SBHTTPSCommon.strToTimeEx(SBStrUtils.stringSubstring(STmp, 1, Ind - 1));
					STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
					// Any suffix other than exactly "GMT" must be a "+hhmm" or "-hhmm" offset.
					// Subtracting it moves the time to GMT, so "10:00:00 +0200" yields 08:00. The
					// result can fall outside 0..24 hours before addTo applies it.
					if (SBUtils.compareStr(STmp, "GMT") != 0) 
					{
						TzMod = readTimeZoneModifier(STmp);
						Tm = Tm.subtract(TzMod);
					}
				}
				else 
				{
					// An empty first token means nothing was found before the first space, so no
					// layout applies.
					if (len == 0)
						throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
					else 
					{
						// "Weekday, dd-Mmm-yy hh:mm:ss zone" form
						if (SDayOfWeek.charAt(SDayOfWeek.length() - 1) == ',') 
						{
							// The full weekday name, minus its trailing comma, is looked up with
							// getWeekDay, not the three-letter getWkDay.
							DayOfWeekInt = SBHTTPSCommon.getWeekDay(SBStrUtils.stringSubstring(SDayOfWeek, 1, SDayOfWeek.length() - 1));
							STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
							// In this layout day, month and year are joined by '-', as in "Sunday,
							// 06-Mar-22 09:05:03 GMT", so the splits switch from spaces to dashes
							// until the year.
							Ind = SBStrUtils.stringIndexOf(STmp, '-');
							SDay = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
							Day = SBStrUtils.strToIntDef(SDay, -1);
							if (Day != -1) 
							{
								STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
								Ind = SBStrUtils.stringIndexOf(STmp, '-');
								SMon = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
								Mon = SBHTTPSCommon.getMon(SMon);
								if (Mon != 0) 
								{
									STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
									Ind = SBStrUtils.stringIndexOf(STmp, ' ');
									SYear = SBStrUtils.stringSubstring(STmp, 1, Ind - 1);
									Year = SBStrUtils.strToIntDef(SYear, -1);
									if (Year != -1) 
									{
										// Two-digit years are windowed: 00..50 become 2000..2050
										// and 51..99 become 1951..1999. For example, "22" gives
										// 2022 and "94" gives 1994. Longer years are kept as
										// written.
										if (SYear.length() == 2) 
										{
											if (Year <= 50)
												Year += 2000;
											else
												Year += 1900;
										}
										STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
										Ind = SBStrUtils.stringIndexOf(STmp, ' ');
										Tm = SBHTTPSCommon.strToTimeEx(SBStrUtils.stringSubstring(STmp, 1, Ind - 1));
										STmp = SBStrUtils.stringSubstring(STmp, Ind + 1, STmp.length());
										if (SBUtils.compareStr(STmp, "GMT") != 0) 
										{
											TzMod = readTimeZoneModifier(STmp);
											Tm = Tm.subtract(TzMod);
										}
									}
									else
										throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
								}
								else
									throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
							}
							else
								throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
						}
						else
							throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
					}
				}
			}
		}
		// The deprecated Date(year, month, day) constructor builds midnight in the JVM default
		// zone and normalises out-of-range values. A day 31 in a 30-day month therefore rolls into
		// the next month instead of failing.
		result = new java.util.Date(Year - 1900, Mon - 1, Day);
		// Ind is reused to hold the weekday of the date as written. Sunday (0) maps to 7 so it
		// compares with DayOfWeekInt in the same 1..7 numbering.
		Ind = ((java.util.Date)result).getDay();
		result = Tm.addTo(result);
		if (Ind == 0)
			Ind = 7;
		// The weekday is checked against the date as written, before the zone shift. A weekday
		// that did not resolve (0) skips the check.
		if (DayOfWeekInt != Ind && DayOfWeekInt != 0)
			throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
		STmp = "";
		SDayOfWeek = "";
		SMon = "";
		SDay = "";
		STime = "";
		SYear = "";
		return result;
	}

	// Parses a "+hhmm" or "-hhmm" zone offset
	public static final TimeSpan readTimeZoneModifier(java.lang.String TZ) 
	{
		TimeSpan result = null;
		boolean Alt = false;
		int Bias = 0;
		{
			int len;
			if (TZ == null)
				len = 0;
			else
				len = TZ.length();
			// Only exactly five characters with a leading sign pass. A null or empty TZ has length
			// 0 and throws before charAt is reached.
			if (len != 5 || (TZ.charAt(0) != '+' && TZ.charAt(0) != '-')) 
				throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
		}
		try 
		{
			if (TZ.charAt(0) == '+')
				Alt = true;
			else
				Alt = false;
			// stringSubstring is 1-based, so start 2 drops the sign. "+0530" gives 530, which
			// splits into 5 hours and 30 minutes through / 100 and % 100.
			Bias = SBStrUtils.strToInt(SBStrUtils.stringSubstring(TZ, 2));
			// A '-' sign negates the span. Because callers subtract the result, "-0800" ends up
			// adding 8 hours to the parsed time.
			if (!Alt)
				result = new TimeSpan(Bias / 100, Bias % 100, 0).negate();
			else
				result = new TimeSpan(Bias / 100, Bias % 100, 0);
		}
		catch (java.lang.Exception ex)
		{
			if (!SBUtils.defaultExceptionHandler(ex))
				throw new EElHTTPSError(SBHTTPSCommon.SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
			else
				throw ex;
		}
		return result;
	}
	/**
	 * Replaces the first line that starts with "Name:" with "Name: Value", or appends that line
	 * when none matches. The colon in the prefix stops "Content-Type" from matching a longer name
	 * such as "Content-Type-X". Later duplicates of the same name are left as they are.
	 */
	public static void setHeaderByName(TElStringList Headers, java.lang.String Name, java.lang.String Value) 
	{
		int I = 0;
		java.lang.String S = "";
		java.lang.String FieldName = "";
		{
			java.lang.String[] ref = new String[1];
			ref[0] = FieldName;
			system.fpc_unicodestr_concat(ref, Name, ":");
			FieldName = ref[0];
		}
		{
			int last = Headers.getCount() - 1;
			for (I = 0; I <= last; I++)
			{
				S = Headers.getString(I);
				if (SBStrUtils.stringStartsWith(S, FieldName, true)) 
				{
					java.lang.String[] ref_3_ = new String[1];
					ref_3_[0] = S;
					java.lang.String[] ref_4_ = new String[3];
					ref_4_[0] = Name;
					ref_4_[1] = ": ";
					ref_4_[2] = Value;
					system.fpc_unicodestr_concat_multi(ref_3_, ref_4_);
					S = ref_3_[0];
					Headers.setString(I, S);
					// Returning here means only the first matching line changes, and nothing is
					// appended.
					return ;
				}
			}
		}
		{
			// This point is reached only when no line matched, including when Headers is empty, so
			// the field is added at the end.
			java.lang.String[] ref_5_ = new String[1];
			ref_5_[0] = S;
			java.lang.String[] ref_6_ = new String[3];
			ref_6_[0] = Name;
			ref_6_[1] = ": ";
			ref_6_[2] = Value;
			system.fpc_unicodestr_concat_multi(ref_5_, ref_6_);
			S = ref_5_[0];
			Headers.add(S);
		}
	}

	/**
	 * Returns the trimmed text after "Name:" on the first matching line, or EmptyString when none
	 * matches. For Name "Host", FieldName is "Host:" with length 5, so the value starts at 1-based
	 * position 6.
	 */
	public static java.lang.String getHeaderByName(TElStringList Headers, java.lang.String Name) 
	{
		java.lang.String result = "";
		int I = 0;
		java.lang.String S = "";
		java.lang.String FieldName = "";
		result = SBStrUtils.EmptyString;
		{
			java.lang.String[] ref = new String[1];
			ref[0] = FieldName;
			system.fpc_unicodestr_concat(ref, Name, ":");
			FieldName = ref[0];
		}
		{
			int last = Headers.getCount() - 1;
			for (I = 0; I <= last; I++)
			{
				S = Headers.getString(I);
				if (SBStrUtils.stringStartsWith(S, FieldName, true)) 
				{
					result = SBStrUtils.stringTrim(SBStrUtils.stringSubstring(S, 
						(FieldName.length()) + 1));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Appends the trimmed value of every matching line to Res, in list order. Res is not cleared
	 * first, so earlier contents stay.
	 */
	public static void getHeadersByName(Class<? extends TElHTTPUtils> cls, TElStringList Headers, 
		java.lang.String Name, 
		TElStringList Res) 
	{
		int I = 0;
		java.lang.String S = "";
		java.lang.String FieldName = "";
		{
			java.lang.String[] ref = new String[1];
			ref[0] = FieldName;
			system.fpc_unicodestr_concat(ref, Name, ":");
			FieldName = ref[0];
		}
		{
			int last = Headers.getCount() - 1;
			for (I = 0; I <= last; I++)
			{
				S = Headers.getString(I);
				if (SBStrUtils.stringStartsWith(S, FieldName, true)) 
				{
					Res.add(SBStrUtils.stringTrim(SBStrUtils.stringSubstring(S, 
						(FieldName.length()) + 1)));
				}
			}
		}
	}

	/**
	 * Copies each Source line that contains a colon into Target through setHeaderByName. Lines
	 * without a colon are skipped. Because a copied field replaces the line added before it,
	 * Source lines "A: 1" then "A: 2" leave a single "A: 2" in Target.
	 */
	public static void mergeHeaders(TElStringList Source, TElStringList Target) 
	{
		int I = 0;
		int P = 0;
		java.lang.String Name = "";
		java.lang.String Value = "";
		{
			int last = Source.getCount() - 1;
			for (I = 0; I <= last; I++)
			{
				P = SBStrUtils.stringIndexOf(Source.getString(I), ':');
				if (P >= 1) 
				{
					// The name loses trailing blanks and the value loses leading blanks, so "Host
					// :  x" becomes name "Host" and value "x".
					Name = SBStrUtils.stringTrimEnd(SBStrUtils.stringSubstring(Source.getString(I), 
						1, P - 1));
					Value = SBStrUtils.stringTrimStart(SBStrUtils.stringSubstring(Source.getString(I), 
						P + 1));
					setHeaderByName(Target, Name, Value);
					Name = "";
					Value = "";
				}
			}
		}
	}

	/**
	 * Strips one leading '?' and passes each '&'-delimited piece to Output through the tokenizer.
	 * This code neither splits pieces at '=' nor decodes them.
	 */
	public static void parseHTTPParameters(Class<? extends TElHTTPUtils> cls, java.lang.String S, TElStringList Output) 
	{
		TElStringTokenizer St = null;
		{
			int len;
			if (S == null)
				len = 0;
			else
				len = S.length();
			// The length test keeps charAt(0) from running on a null or empty string.
			if (len > 0 && S.charAt(0) == '?')
				S = SBStrUtils.stringRemove(S, 1, 1);
		}
		St = new TElStringTokenizer();
		try 
		{
			St.setDelimiters("&");
			St.setSourceString(S);
			St.getAll(Output);
		}
		finally 
		{
			Object[] holder; 
			holder = new Object[]{St}; 
			SBUtils.freeAndNil(holder); 
			St = (ObnoRix.Base.TElStringTokenizer)holder[0]; 
		}
	}

	/**
	 * Returns the URL without its query. When parseURL finds parameters, the URL is rebuilt from
	 * its parts with an empty anchor and an empty parameter string, so the anchor is dropped too.
	 * Otherwise the input is returned unchanged, so an anchor-only URL keeps its anchor.
	 */
	public static java.lang.String removeURLParams(Class<? extends TElHTTPUtils> cls, java.lang.String URL) 
	{
		java.lang.String result = "";
		java.lang.String Protocol = "";
		java.lang.String Username = "";
		java.lang.String Password = "";
		java.lang.String Host = "";
		int Port = 0;
		java.lang.String Path = "";
		java.lang.String Anchor = "";
		java.lang.String Parameters = "";
		Protocol = SBStrUtils.EmptyString;
		Username = SBStrUtils.EmptyString;
		Password = SBStrUtils.EmptyString;
		Host = SBStrUtils.EmptyString;
		Path = SBStrUtils.EmptyString;
		Anchor = SBStrUtils.EmptyString;
		Parameters = SBStrUtils.EmptyString;
		Port = 0;
		{
			java.lang.String[] ref = new String[1];
			ref[0] = Protocol;
			java.lang.String[] ref_0_ = new String[1];
			ref_0_[0] = Username;
			java.lang.String[] ref_1_ = new String[1];
			ref_1_[0] = Password;
			java.lang.String[] ref_2_ = new String[1];
			ref_2_[0] = Host;
			short[] ref_3_ = new short[1];
			ref_3_[0] = (short)Port;
			java.lang.String[] ref_4_ = new String[1];
			ref_4_[0] = Path;
			java.lang.String[] ref_5_ = new String[1];
			ref_5_[0] = Anchor;
			java.lang.String[] ref_6_ = new String[1];
			ref_6_[0] = Parameters;
			SBStrUtils.parseURL(URL, false, ref, ref_0_, ref_1_, ref_2_, ref_3_, ref_4_, ref_5_, ref_6_);
			Protocol = ref[0];
			Username = ref_0_[0];
			Password = ref_1_[0];
			Host = ref_2_[0];
			// The port comes back as a short, and & 0xFFFF reads it as unsigned. A stored short of
			// -1 therefore gives 65535.
			Port = ref_3_[0] & 0xFFFF;
			Path = ref_4_[0];
			Anchor = ref_5_[0];
			Parameters = ref_6_[0];
		}
		if (!SBStrUtils.stringIsEmpty(Parameters)) 
		{
			result = SBStrUtils.composeURL(Protocol, Username, Password, Host, (short)Port, Path, 
				SBStrUtils.EmptyString, SBStrUtils.EmptyString);
		}
		else
			result = URL;
		return result;
	}

	/**
	 * Returns the query part that parseURL reports, with one leading '?' removed. result is seeded
	 * with EmptyString and passed as the in/out slot for the parameters.
	 */
	public static java.lang.String extractURLParams(Class<? extends TElHTTPUtils> cls, java.lang.String URL) 
	{
		java.lang.String result = "";
		java.lang.String Protocol = "";
		java.lang.String Username = "";
		java.lang.String Password = "";
		java.lang.String Host = "";
		int Port = 0;
		java.lang.String Path = "";
		java.lang.String Anchor = "";
		Protocol = SBStrUtils.EmptyString;
		Username = SBStrUtils.EmptyString;
		Password = SBStrUtils.EmptyString;
		Host = SBStrUtils.EmptyString;
		Path = SBStrUtils.EmptyString;
		Anchor = SBStrUtils.EmptyString;
		result = SBStrUtils.EmptyString;
		Port = 0;
		{
			java.lang.String[] ref = new String[1];
			ref[0] = Protocol;
			java.lang.String[] ref_0_ = new String[1];
			ref_0_[0] = Username;
			java.lang.String[] ref_1_ = new String[1];
			ref_1_[0] = Password;
			java.lang.String[] ref_2_ = new String[1];
			ref_2_[0] = Host;
			short[] ref_3_ = new short[1];
			ref_3_[0] = (short)Port;
			java.lang.String[] ref_4_ = new String[1];
			ref_4_[0] = Path;
			java.lang.String[] ref_5_ = new String[1];
			ref_5_[0] = Anchor;
			java.lang.String[] ref_6_ = new String[1];
			ref_6_[0] = result;
			SBStrUtils.parseURL(URL, false, ref, ref_0_, ref_1_, ref_2_, ref_3_, ref_4_, ref_5_, ref_6_);
			Protocol = ref[0];
			Username = ref_0_[0];
			Password = ref_1_[0];
			Host = ref_2_[0];
			Port = ref_3_[0] & 0xFFFF;
			Path = ref_4_[0];
			Anchor = ref_5_[0];
			result = ref_6_[0];
		}
		if (SBStrUtils.stringStartsWith(result, "?"))
			result = SBStrUtils.stringRemove(result, 1, 1);
		return result;
	}

	/**
	 * Joins with one slash at the seam. "a" + "/b" and "a/" + "b" both give "a/b". Only one
	 * leading slash is removed from Path, so "a/" + "//b" gives "a//b".
	 */
	public static java.lang.String urlConcat(Class<? extends TElHTTPUtils> cls, java.lang.String URL, 
		java.lang.String Path) 
	{
		java.lang.String result = "";
		if (!SBStrUtils.stringEndsWith(URL, "/")) 
		{
			java.lang.String[] ref = new String[1];
			ref[0] = URL;
			system.fpc_unicodestr_concat(ref, URL, "/");
			URL = ref[0];
		}
		if (SBStrUtils.stringStartsWith(Path, "/"))
			Path = SBStrUtils.stringRemove(Path, 1, 1);
		{
			java.lang.String[] ref_0_ = new String[1];
			ref_0_[0] = result;
			system.fpc_unicodestr_concat(ref_0_, URL, Path);
			result = ref_0_[0];
		}
		return result;
	}
	/**
	 * Runs when the class loads. The helper's body is empty, so no constants are set up here.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() 
	{
	}
}
