/*
 * Hands out a Collator for a locale, building custom rule-based collators for a fixed set of
 * languages and the platform's own for the rest. For zh, ko, ja, th, da, no, fi, sv and tr, the
 * first call builds a collator and stores a clone in a static Hashtable keyed by Locale. Later
 * calls return a clone of that entry, so callers can change strength or decomposition without
 * touching the cache. Both getInstance methods synchronize on the class, so building and caching
 * do not interleave.
 */
package lotus.util;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class LotusCollator extends Collator
  {
  static public synchronized Collator getInstance()
    {
    Locale l = Locale.getDefault();
    return getInstance(l);
    }
  static public synchronized Collator getInstance(Locale l)
    {
    String language = l.getLanguage();
       
    Collator c;
      {
      if (language.equals("zh") || language.equals("ko") || language.equals("ja") ||
          language.equals("th") || 
          language.equals(sm_LANG_DANISH) || language.equals(sm_LANG_NORWEGIAN) || language.equals(sm_LANG_FINNISH) 
          || language.equals(sm_LANG_SWEDISH) || language.equals(sm_LANG_TURKISH) 
         )
        {
        // The keys are whole Locale objects, so th and th_TH are cached separately.
        Collator cachedCollator = (Collator) LotusCollator.cache.get(l);
      
        if (cachedCollator != null)
          {
          c = (Collator) cachedCollator.clone();
          }
        else
          {
          if (language.equals("th"))
            {
            //first get the default thai collation rules
            Collator unicodeCollator=Collator.getInstance(new Locale("th", "", ""));
            // This cast relies on the JDK's Thai collator being rule-based.
            String defaultThaiRule = ((RuleBasedCollator) unicodeCollator).getRules();

            //create the rule collator
            RuleBasedCollator ruleColl=null;
            try
              {
               ruleColl=new ThaiRuleExt(defaultThaiRule);
              }  
            catch ( ParseException ex ) 
              {
              //if error occur use default collation
              ruleColl=null;        
              }
            // If the Thai rules fail to parse, the locale's standard collator is used instead.
            if(ruleColl==null)
              c=Collator.getInstance(l);
            else
              c=ruleColl;
              
            c.setStrength(Collator.TERTIARY);
            c.setDecomposition(Collator.FULL_DECOMPOSITION);
            }
          else if(language.equals(sm_LANG_DANISH) || language.equals(sm_LANG_NORWEGIAN) || language.equals(sm_LANG_FINNISH)
            || language.equals(sm_LANG_SWEDISH) || language.equals(sm_LANG_TURKISH))
            {
            try
              {
              // A missing bundle or RuleStr key jumps to the catch below, which uses the locale's
              // standard collator. Otherwise the extra rules are appended after the locale's
              // default rules.
              String myRuleStr = ResourceBundle.getBundle("lotus.util.res.NewRuleCollation",l).getString("RuleStr");
              //append our own rules to the default rules of the locale
              String defaultRule=((RuleBasedCollator) Collator.getInstance(l)).getRules();
              String totalRule=defaultRule+myRuleStr;
              //create the rule collator
              RuleBasedCollator ruleColl=null;
              try
                {
                ruleColl=new RuleExt(totalRule);
                }
              catch ( ParseException ex )
                {
                //if error occur use default collation
                ruleColl=null;
                }
              if(ruleColl==null)
                c=Collator.getInstance(l);
              else
                c=ruleColl;
              }
              catch(MissingResourceException mre)
                {
                c=Collator.getInstance(l);
                }
            c.setStrength(Collator.TERTIARY);
            // These languages use canonical decomposition, while Thai and Korean use full
            // decomposition.
            c.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
            }
          else if (language.equals("ko") )
            {
            // Korean gets the English collator rather than a Korean one.
            c=Collator.getInstance(java.util.Locale.ENGLISH);
            c.setStrength(Collator.TERTIARY);
            c.setDecomposition(Collator.FULL_DECOMPOSITION);
            }
          else
            {
			// Use new rule collation
			ResourceBundle rb;
            try
              {
              // Only zh and ja reach this branch. Unlike the Nordic and Turkish case, the bundle
              // rules are used alone and are not appended to the locale's defaults.
              rb = ResourceBundle.getBundle("lotus.util.res.NewRuleCollation",l);
              String newRuleCollationStr = rb.getString("RuleStr");
              RuleBasedCollator ruleColl=null;
              ruleColl = new lotus.util.RuleExt(newRuleCollationStr);
              c=ruleColl;
              } 
            catch(MissingResourceException mre)
              {c=Collator.getInstance(l);}
            catch ( ParseException ex )
              {
              //if error occur use default collation
              c=Collator.getInstance(l);
              }
                
            c.setStrength(Collator.TERTIARY);
                
            c.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
            }

          // A clone is cached, so later changes the caller makes to c do not leak into other
          // callers.
          LotusCollator.cache.put(l,(Collator) c.clone()); // one Collator per locale
          }
        }
      else
        {
        // Every other language gets a fresh collator on each call and is never cached.
        c=Collator.getInstance(l);
        c.setStrength(Collator.TERTIARY);
        c.setDecomposition(Collator.FULL_DECOMPOSITION);
        }
      }
    return c;
    }
  /**
   * Language codes. The first four of these are also written inline as literals above.
   */
  private static final String sm_LANG_JAPANESE="ja";
  private static final String sm_LANG_KOREAN="ko";
  private static final String sm_LANG_CHINESE="zh";
  private static final String sm_LANG_THAI="th";
  private static final String sm_LANG_TURKISH="tr";
  private static final String sm_LANG_DANISH="da";
  private static final String sm_LANG_NORWEGIAN="no";
  private static final String sm_LANG_FINNISH="fi";
  private static final String sm_LANG_SWEDISH="sv";
  private static Hashtable cache = new Hashtable();
  }
