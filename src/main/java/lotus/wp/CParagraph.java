package lotus.wp;

import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class CParagraph extends CCommandObjectBase
{
  CLotusText cLotusText;

  CParagraph(CParagraph prev, String styleName, CLotusText ct)
  {  
    super(null);
    cLotusText = ct;
    
    if( prev != null )
    {
      cLotusText = prev.cLotusText;
      if( prev.cNext != null )
      {
        cNext = prev.cNext;  
      }
      prev.SetNext(this);
    }
    if ( cLotusText == null ) {
      	Panic.out("Null prev " + prev);
      	if( prev != null )
      	   Panic.out("prev.lots" + prev.cLotusText);
      	Panic.out("Null LotusText " + ct);
        Exception x = new Exception("No LotusText" + "prev " + prev  );
        x.printStackTrace();
    }
    
    cParaText=new char[ALLOC_INIT];       // reserve some characters chunk
    cParaChars = 0;
    cParaAlloc = ALLOC_INIT;
    SetStyleName(styleName);
    
    cIPs = new CBag(4);
    SetChanged();
  }       
  

  CParagraph cNext = null;
  
  char[] cParaText;     // parag's paragraphic data
  int    cParaChars;      // number of paragraph data chars
  int    cParaAlloc;      // bytes allocated to cParaText
  public static final int ALLOC_INIT = 512; // first chunk we allocate to store stuff
  public static final int ALLOC_INC  = 128; // incremental chunk size to resizing mem chunk after that.

  CParaStyle cParaStyle; 
  String     cStyleName;
   
  CBag cIPs;  // insert points in this paragraph

  Overrides  cOverrides; // paragraph format overrides

  
  private int cFlags;
  public static final int PARAFLAG_BREAK    =  1;
  public static final int PARAFLAG_NUMBERED =  2;
  public static final int PARAFLAG_ESCAPES  =  4; // - does it have any?
  public static final int PARAFLAG_CHANGED  =  8; // "have I changed after display? "
  public static final int PARAFLAG_PAINTOBJ = 16; // - have paint objects?
  public static final int PARAFLAG_RECHUNK  = 32;
  public static final int PARAFLAG_LAST     = 64;

  private int cReChunk;

  CLine    cFlowLine; // the line I start in
  int      cFlowDX;   // X at end of line
  boolean  cFlowClashes;
  
  int cLevel;
  
  private CChunk cChunk;        // start of the chain of chunks
  int cParaNum; // paragraph number
  static int cMakeChunks;
  
  void ChangeOwner(CLotusText newowner)
  {
    cLotusText = newowner;
  }
  
  
  CParagraph GetPrev()
  {
    CParagraph p = cLotusText.cPara;
    while ( p != null && p.cNext != this)
    {
      p = p.cNext;
    }
    return p;
  }
  
  int GetParagraphNumber()
  {  
    return cParaNum;
  }
  
  void CheckOverrides()
  { 
    if (cOverrides == null)
    {
      cOverrides = new Overrides();
    }
  }
  
  void Revert()
  {
	cOverrides = null;

    int off = 0;
    while ( off  < cParaChars ) 
    {
      if ( cParaText[off] == '\u0001' ) 
      {
        if ( CEscape.CharAttr(cParaText[off + 1] )) 
        {  
          DelText(off, off + 2);
        } 
        else 
        {
          off += 2;
        }
      }
      else if ( cParaText[off] == '\u0002' ) 
      {
        if ( CEscape.CharAttr( cParaText[off + 1] ))
        {  
          DelText(off, off + 4);
        } 
        else 
        {
          off += 4;
        }
      } 
      else 
      {
        if ( off < cParaChars ) off++;
      }
    } 
    SetChanged();
  }
  
  public void SetAlignment(int align)
  {
    CheckOverrides();
    cOverrides.cAlignment=align;
    SetChanged();
  }
  
  public boolean GetPageBreak()
  {
    if ( (cFlags & PARAFLAG_BREAK) == PARAFLAG_BREAK)
      return true;
    
    return cParaStyle.GetPageBreak();
  }

  boolean IsNumbered()
  {
    if ( (cFlags & PARAFLAG_NUMBERED) != PARAFLAG_NUMBERED)
      return false;
    
    return true;
  }
  
  public int GetAlignment()
  {
    int align = Overrides.Alignment(cOverrides);
    if ( align == 0 )
    {
      align = cLotusText.GetAlignment(); // text
      if ( align == 0 )
        align = cParaStyle.GetAlignment();
      if ( align == 0 )
        align = 4; // default
    }
    return align; 
  }  


  public CStyle GetCharStyle()
  {
    return cParaStyle.cStyle;
  }
  
  public void SetParagraphName(String name)
  {
    cName = name;
  }
  
  void MarkLayoutForReFlow()
  {
       SetChanged(); 
  }

  
  void SetFlowBegin(CLine inLine, int index, int xWidth)
  {
    cFlowLine = inLine;
    cFlowDX   = xWidth;
    cFlowClashes = false;
  }

  boolean IsChanged()
  {
	if ( (cFlags & PARAFLAG_CHANGED) == 0 )
      return false;
    return true;
  }
 

  void SetChanged()
  {
    if ( ! IsChanged() )
      cLotusText.SetChanged();
    
    cFlags |= PARAFLAG_CHANGED | PARAFLAG_RECHUNK;
  } 
  void ClearChanged()
  {
    cFlags &= ~PARAFLAG_CHANGED;
  }
  
  void ClearReChunk()
  {
    cFlags &= ~PARAFLAG_RECHUNK;
  }
  
  void SetFlowClashes()
  {
    cFlowClashes = true;
  }

  
  char GetVisAt(int offset)  
  {
    char C;

    while (offset < cParaChars)
    {
      C = cParaText[offset];
      if ( C != '\u0001' && C != '\u0002' )
        return(C); 
      else
        offset = NextOff(offset);
    }
    return(0);
  }
  
  int FirstVisOff()
  {
    // returns offset to first visible char
    int off = 0;
    while (off < cParaChars)
    {
      if ( cParaText[off] != '\u0001' && cParaText[off] != '\u0002' ) 
        return(off);
      else
        off = NextOff(off);    
    }
    return(-1);
  }
  
  int FindVisCharOff(int mainoff)
  {
    // return the number of visible characters before mainoff
    int iCount = 0;
    int iOff = 0;
    
    while ( (iOff < cParaChars) && (iOff < mainoff) )
    {
      if ( cParaText[iOff] != '\u0001' && cParaText[iOff] != '\u0002' )
        iCount++;
      iOff = NextOff(iOff);
    }
    return (iCount);
  }
  
  int FindAbsCharOff(int mainoff)
  {
    // return the offset reached after mainoff visible characters
    int iCount = 0;
    int iOff = 0;
    
    while ( (iOff < cParaChars) && (iCount < mainoff) )
    {
      if ( cParaText[iOff] != '\u0001' && cParaText[iOff] != '\u0002' )
        iCount++;
      iOff = NextOff(iOff);
    }
    return (iOff);
  }
  public int NextOff(int offset)
  {
    if ( cParaText[offset] == '\u0001' )
      return(offset+2);
    if ( cParaText[offset] == '\u0002' )
      return(offset+4);
    return(offset+1);
  }

  // whole-word search using the document's word break iterator
  boolean WholeSearch(CInsertPoint start, CInsertPoint end, char[] pattern, boolean matchCase)
  {
    BreakIterator words = cLotusText.cDocument.cBIWord;
    int virtualOff = getVirtualOffset(start.cCharOff);
    String text = JustText(start.cCharOff, cParaChars);
    String find = new String(pattern);
    int findLen = find.length();
    if ( text == null )
      return false;
    words.setText(text);
    int next;
    for ( int pos = words.first(); pos + findLen <= text.length() && (next = words.next()) != BreakIterator.DONE; pos = next )
    {
      String candidate = text.substring(pos, pos + findLen);
      boolean equals;
      if ( matchCase )
        equals = find.equals(candidate);
      else
        equals = find.equalsIgnoreCase(candidate);
      if ( equals && words.isBoundary(pos + findLen) )
      {
        start.Update(this, getActualOffset(virtualOff + pos));
        end.Update(this, getActualOffset(virtualOff + pos + findLen));
        return true;
      }
      if ( equals )
        words.following(pos);
    }
    return false;
  }

  // character by character search, '^' anchors at the start and '$' at the end
  boolean GruntSearch(CInsertPoint start, CInsertPoint end, char[] pattern, boolean matchCase)
  {
    int off = start.cCharOff;
    int matched = 0;
    if ( pattern[0] == '^' )
    {
      if ( off > 0 )
        return false;
      matched++;
    }
    int matchStart;
    for ( ; off < cParaChars; off = NextOff(matchStart) )
    {
      matchStart = off;
      matched = 0;
      if ( pattern[0] == '^' )
      {
        if ( off > 0 )
          return false;
        matched++;
      }
      while ( true )
      {
        if ( matched < pattern.length && off < cParaChars )
        {
          int nextOff = NextOff(off);
          if ( off + 1 == nextOff )
          {
            char c = cParaText[off];
            if ( matchCase )
            {
              if ( pattern[matched] != c )
                break;
              matched++;
            }
            else
            {
              if ( pattern[matched] != Character.toUpperCase(c) )
                break;
              matched++;
            }
          }
          off = nextOff;
          continue;
        }
        if ( matched == pattern.length )
        {
          start.Update(this, matchStart);
          end.Update(this, off);
          return true;
        }
        if ( off == cParaChars && matched == pattern.length - 1 && pattern[pattern.length - 1] == '$' )
        {
          start.Update(this, matchStart);
          end.Update(this, off);
          return true;
        }
        if ( off >= cParaChars )
          return false;
        break;
      }
    }
    if ( off == cParaChars && matched == pattern.length - 1 && pattern[pattern.length - 1] == '$' )
    {
      if ( pattern[0] == '^' )
        matched--;
      start.Update(this, off - matched);
      end.Update(this, off);
      return true;
    }
    return false;
  }

  boolean IsPuncOrSpace(char c)
  {
    if ( c != ' ' && c != '\t' && cLotusText.cDocument.cTextHandler.isLetterOrDigit(c) )
      return false;
    return true;
  }

  boolean HasEscapes()
  {
    if ( (cFlags & PARAFLAG_ESCAPES) == 0 )
      return false;
    return true;
  }

  void SetHasEscapes(boolean has)
  {
    if ( has )
    {
      cFlags |= PARAFLAG_ESCAPES;
      return;
    }
    cFlags &= ~PARAFLAG_ESCAPES;
  }

  boolean HasPaintObj()
  {
    if ( (cFlags & PARAFLAG_PAINTOBJ) == 0 )
      return false;
    return true;
  }

  void SetHasPaintObj(boolean has)
  {
    if ( has )
    {
      cFlags |= PARAFLAG_PAINTOBJ;
      return;
    }
    cFlags &= ~PARAFLAG_PAINTOBJ;
  }

  int WordCount()
  {
    String text = JustText(0, cParaChars);
    return cLotusText.cDocument.cTextHandler.countWordInString(text);
  }

  // maps an offset in the plain text back to the paragraph offset
  private int getActualOffset(int virtualOff)
  {
    int count = -1;
    if ( !HasEscapes() )
      return virtualOff;
    int off;
    for ( off = 0; off < cParaChars && count < virtualOff; off++ )
    {
      if ( cParaText[off] == '\u0001' )
      {
        if ( (cParaText[off + 1] == 'r' || cParaText[off + 1] == 't') && ++count == virtualOff )
          return off;
        off++;
      }
      else if ( cParaText[off] == '\u0002' )
      {
        off += 3;
      }
      else
      {
        count++;
      }
      if ( count == virtualOff )
        break;
    }
    return off;
  }

  // maps a paragraph offset to the offset in the plain text
  private int getVirtualOffset(int actualOff)
  {
    int count = -1;
    if ( !HasEscapes() )
      return actualOff;
    int off;
    for ( off = 0; off < cParaChars && off <= actualOff; off++ )
    {
      if ( cParaText[off] == '\u0001' )
      {
        if ( cParaText[off + 1] == 'r' || cParaText[off + 1] == 't' )
        {
          count++;
          if ( off == actualOff )
            break;
        }
        off++;
      }
      else if ( cParaText[off] == '\u0002' )
      {
        off += 3;
      }
      else
      {
        count++;
      }
      if ( off == actualOff )
        break;
    }
    if ( off == cParaChars )
      return count + 1;
    return count;
  }

  boolean NoSpaces(char[] chars)
  {
    for ( int i = 0; i < chars.length; i++ )
    {
      if ( chars[i] == ' ' )
        return false;
    }
    return true;
  }

  boolean Search(CInsertPoint start, CInsertPoint end, char[] pattern, boolean matchCase, boolean wholeWord)
  {
    if ( wholeWord && !isDBCS(new String(pattern)) )
      return WholeSearch(start, end, pattern, matchCase);
    return GruntSearch(start, end, pattern, matchCase);
  }

  CChunk FindChunkAtOffset(int offset)
  {
    CChunk chunk = cChunk;
    while ( chunk != null && chunk.cChunkOffset < offset )
      chunk = chunk.cNextChunk;
    if ( chunk != null && chunk.cChunkOffset == offset )
      return chunk;
    return null;
  }

  boolean ChewUpAtoZ(CInsertPoint point)
  {
    while ( point.cCharOff < cParaChars )
    {
      if ( cParaText[point.cCharOff] == '\u0001' )
      {
        point.cCharOff += 2;
        continue;
      }
      else if ( cParaText[point.cCharOff] == '\u0002' )
      {
        point.cCharOff += 4;
        continue;
      }
      else if ( IsPuncOrSpace(cParaText[point.cCharOff]) )
      {
        return true;
      }
      point.cCharOff++;
    }
    return false;
  }

  boolean FindFirstNonWhite(CInsertPoint point)
  {
    while ( point.cCharOff < cParaChars )
    {
      if ( cParaText[point.cCharOff] == '\u0001' )
      {
        point.cCharOff += 2;
        continue;
      }
      if ( cParaText[point.cCharOff] == '\u0002' )
      {
        point.cCharOff += 4;
        continue;
      }
      if ( !IsPuncOrSpace(cParaText[point.cCharOff]) )
        return true;
      point.cCharOff++;
    }
    return false;
  }

  public int PrevOff(int offset)
  {
    if ( offset > 3 )
    {
      offset -= 4;
      if ( cParaText[offset] == '\u0002' && cParaText[offset + 3] == '\0' )
        return offset;
      offset += 4;
    }
    if ( offset > 1 )
    {
      offset -= 2;
      if ( cParaText[offset] == '\u0001' )
        return offset;
      offset += 2;
    }
    return offset - 1;
  }

    public static boolean InChain(CParagraph chain, CParagraph paragraph)
    {
      while(chain != null)
      {
        if( chain == paragraph)
          return true;
        chain = chain.cNext;
      }
      return false;
    }
    
    public int GetType()
    {
      return 10;
    }

    /** The name of this object i.e. "Paragraph" */
    public String GetName()
    {
      return "Paragraph";
    }

  void UpdateStyle()
  {
    SetStyleName(cParaStyle.cName);
  }
  
  void SetStyleName(String newStyle)
  {
    if ( cParaStyle != null && cParaStyle.IsOLUL() && cLevel > 0 ) 
    {
    	cLevel--;
    }
    	
    cStyleName = newStyle;
    cParaStyle = cLotusText.cDocument.cParaStyleMan.FindStyle(newStyle);    
    
    //check if the new stlye is numbered and add the numbered flag...
    SetNumberedFlag();
        
    if ( cParaStyle.IsOLUL() && cLevel == 0 ) {
    	cLevel = 1;
    }
    
    SetChanged();
  }
  
  void SetNumberedFlag()
  {
    if( ! cParaStyle.IsOLUL() && ! cParaStyle.IsNumbered())
    {
      cFlags &= ~PARAFLAG_NUMBERED;
      return;
    }
    if(cParaStyle.IsNumbered())
    {
      cFlags |= PARAFLAG_NUMBERED;
    } else
    {
    	cFlags &= ~PARAFLAG_NUMBERED;
    }
    cLotusText.cDocument.GotNumbered();
  }

  public ICommandObject Select(int objType) {
	  if( objType == 25 )
	  {
		  return Overrides.Leader(cOverrides);
	  }
	  return super.Select(objType);
	}
		
  public boolean Delete(int objType, String selStr, int index) {
	if(objType == 25)
	{
		if( cOverrides != null && cOverrides.cLeader != null)
		{
			cOverrides.cLeader = null;
			SetChanged();
			return true;
		}
		return false;
	}
	return super.Delete(objType, selStr, index);
  }
	  
  public ICommandObject Add(int objType, String selStr) {
	  if( objType == 25)
	  {
		  CheckOverrides();
		  cOverrides.cLeader = new CLeader(cParaStyle.GetLeader());
		  SetChanged();
		  return cOverrides.cLeader;
	  }
	  return super.Add(objType, selStr);
  }
		
  void ClearLast()
  {
  	cFlags &= ~PARAFLAG_LAST;
  }
  
  void SetLast()
  {
  	cFlags |= PARAFLAG_LAST;
  }
  
  public boolean SetIntProperty(int property, int value)
  {
    switch(property)
    {
      case 88:
        int min = 0;
        if ( cParaStyle.IsOLUL() ) {
        	min = 1;
        }
        if ( value >= min )
        {
        	cLevel = value;
        	return true;
        } else
          return false;
      case 10:
        if(value == 4 || value == 2 || value == 3
            || value == 1 || value == 0)
        {
          CheckOverrides();
          cOverrides.cAlignment=value;
          SetChanged();
          return true;
        } else
        {
          return false;
        }

      case 15:
      case 22:
        CheckOverrides();
        cOverrides.cRestIndent = value;
        SetChanged();
        return true;

      case 16:
      case 23:
        CheckOverrides();
        cOverrides.cRightIndent = value;
        SetChanged();
        return true;

      case 17:
      case 41:
        CheckOverrides();
        cOverrides.cAboveType = value;
        cOverrides.cAbove = ConvertDistance(value);
        return true;

      case 18:
      case 42:
        CheckOverrides();
        cOverrides.cBelowType = value;
        cOverrides.cBelow = ConvertDistance(value);
        return true;

      case 2:
        CheckOverrides();
        cOverrides.cLineHeightType = value;
        cOverrides.cLineHeight = ConvertDistance(value);
        return true;

      case 21:
        CheckOverrides();
        cOverrides.cFirstIndent = value;
        SetChanged();
        return true;

      case 31:
        if(value == 0)
          cFlags &= ~PARAFLAG_BREAK;
        else
          cFlags |= PARAFLAG_BREAK;
        cLotusText.cTextFrame.cDocument.HeightChange();
        SetChanged();
        return true;

      case 34:
      case 35:
      case 36:   
        if (cOverrides == null || cOverrides.cLeader == null)
        {
        	return false;
        }
        return cOverrides.cLeader.SetIntProperty(property, value);
      case 87:
    	  if ( value != 0 )
        	  cFlags |= PARAFLAG_LAST;
    	  else
    		  cFlags &= ~PARAFLAG_LAST;
    	  return true;
    }
    return super.SetIntProperty(property, value);
  }
  
  
  public boolean SetProperty(int property, Object value)
  {
    switch(property)
    {
      case 6:
    	if ( value instanceof java.lang.String ) {
        	DelText(0, cParaChars);
        	InsertString(0, (String)value);
        	return true;
    	}
    	break;
      case 28:
        if ( value instanceof java.lang.String ) {
        	String s = new String((String)value);
        	SetStyleName(s);
        	SetChanged();
        	return true;
        }
        break;
    }
      return super.SetProperty(property, value);
  }
  
    public ICommandObject Insert(int objType, String name, int position) {
		switch( objType ) {
		case 3:
		  	if ( name != null )
		  		InsertChars(name.toCharArray(), 0, name.length(), position);
			return null;
		case 21:
			CPageNo pageNo = new CPageNo(0, cLotusText.cDocument);
			InsertLongEscape(position, 'p', cLotusText.cDocument.cEscape.AddPaintObject( pageNo));
			return pageNo;
		case 18:
			CDate date = new CDate(name, cLotusText.cDocument.cActiveLocale, cLotusText.cDocument.getTimeZone());
			InsertLongEscape( position , 'd', cLotusText.cDocument.cEscape.AddPaintObject(date));
			return date;
		default:
			Panic.out("CParagraph.Insert: bad objtype " + objType);
		}
		return null;
    }

	public ICommandObject GetContainer() {
		return cLotusText;
	}
		
	public Object GetProperty( int prop )
	{
	    switch(prop)
	    {
	      case 88:
	          return new Integer(cLevel);
	      case 10:
	       return new Integer(Overrides.Alignment(cOverrides));

	      case 21:
	        return new Integer(Overrides.FirstIndent(cOverrides));

	      case 15:
	      case 22:
	        return new Integer(Overrides.RestIndent(cOverrides));

	      case 16:
	      case 23:
	        return new Integer(Overrides.RightIndent(cOverrides));

	      case 17:
	      case 41:
	        return new Integer(Overrides.AboveType(cOverrides));

	      case 18:
	      case 42:
	        return new Integer(Overrides.BelowType(cOverrides));

	      case 2:
	        return new Integer(Overrides.LineHeightType(cOverrides));

	      case 31:
	        return new Integer((cFlags & PARAFLAG_BREAK) == PARAFLAG_BREAK ? 1 : 0);

	      case 6:
	        return JustText(0, cParaChars);

	      case 28:
	        return cParaStyle.cName;

	      case 44: 
	    	  return new Integer(cParaChars);
	      case 87:
	    	  return new Integer( (cFlags & PARAFLAG_LAST) != 0 ? 1: 0 );
	    }
    	return super.GetProperty(prop);
    }

    public Enumeration EnumObjects()
	{
		Vector v = new Vector();
		int t = 0;
		if(HasEscapes())
		{
			while((t = FindNextEscape(t, '\u0002', (char)0)) != -1)
			{
				if(CEscape.IsPaintObject(CharAt(t + 1)))
				{
					char c = CharAt(t + 2);
					CPaintObject paintObj = cLotusText.cDocument.cEscape.GetPaintObj(c);
					if(paintObj != null)
					{
						v.addElement(paintObj);
					}
					else
					{
						Panic.out("Paint obj was null at offset " + t);
					}
				}
				if(CEscape.IsCommandObject(CharAt(t + 1)))
				{
					char c = CharAt(t + 2);
					EscapeObj commandObj = cLotusText.cDocument.cEscape.GetCommandObj(c);
					if(commandObj != null)
					{
						v.addElement(commandObj);
					}
				}
				t += 4;
			}
		}

		if( cOverrides != null && cOverrides.cLeader != null)
		{
			v.addElement( cOverrides.cLeader);
		}
		return new CLWPEnum(v);
	}
    
    /** Enumerate the properties of this command object */
    public Enumeration EnumProperties()
    {
      Vector v = new Vector();
      v.addElement(new Integer(3));
      v.addElement(new Integer(28));
      v.addElement(new Integer(10));
      v.addElement(new Integer(21));
      v.addElement(new Integer(22));
      v.addElement(new Integer(23));
      v.addElement(new Integer(31));
      v.addElement(new Integer(88));
      v.addElement(new Integer(41));
      v.addElement(new Integer(42));
      v.addElement(new Integer(2));
      
      return new CLWPEnum(v);    
    }

    /**
     * Returns the summed height of the lines of this paragraph, or 0 if its last
     * line does not end at the end of the paragraph.
     */
    public int GetHeight()
    {

      int iHeight = 0;

      CLine pLine = cFlowLine;
      if (pLine != null && pLine.cPara != this)
        Panic.out("Aint same");

      if(pLine != null)
      {
        CLine pPrevLine = pLine;
        while( (pLine != null) && (pLine.cPara == this) )
        {
          iHeight = iHeight + pLine.cLineHeight;
          pPrevLine = pLine;
          pLine = pLine.GetNext();
        }
        if (pPrevLine.cOffset + pPrevLine.cNumChars != cParaChars)
        {
          return(0);
        }
        
        return(iHeight);
      }
      Panic.out("CParagraph.GetHeight: huh?");
      return(0);
  }

  public int Split(int offset)
  {
    CStyle lastStyle = StyleAt(offset);
    
    int   cSplitChars = cParaChars - offset;
    cParaChars = offset;

    CParagraph newpara = new CParagraph(this, cParaStyle.cName, null);
    newpara.SetHasEscapes(HasEscapes());
    newpara.SetHasPaintObj(HasPaintObj());

	if ( cOverrides != null ) {
		newpara.cOverrides = cOverrides.Clone();
	}
	newpara.cLevel = cLevel;

    newpara.NeedMoreSpace(cSplitChars);
	for ( int i = 0; i < cSplitChars; i++ ) {
		newpara.cParaText[i] = cParaText[offset+i];
		cParaText[offset+i] = 'X';
	}
	newpara.SetNumberedFlag(); // - in case my style is numbered but its not.
  	newpara.cParaChars = cSplitChars;    
  	
    int     off = newpara.AddLocalMods(0, lastStyle);
    
	CallNotifySplit(offset);
	return off;  	  	
  }

  CParagraph Clone(CParagraph prev, CLotusText lotusText)
  {
	CParagraph newPara = new CParagraph(prev, cParaStyle.cName, lotusText);

	newPara.cLevel = cLevel;
			
	newPara.NeedMoreSpace(cParaChars);
	newPara.InsertChars(cParaText, 0, cParaChars, 0);
	newPara.cFlags = cFlags & (PARAFLAG_BREAK|PARAFLAG_ESCAPES|PARAFLAG_PAINTOBJ);
	newPara.cFlags |= PARAFLAG_CHANGED;

	newPara.SetNumberedFlag(); // - in case my style is numbered but its not.
	// Set overrides if we have any
	if(cOverrides != null) 
	{
	  newPara.cOverrides = cOverrides.Clone();
	}
	    
	// clone escapes like paint objects
	if(HasEscapes()) 
	{
	  newPara.CloneEscapes();
	}
    return newPara; 
  }  

  // make copies of each of the paint objects
  void CloneEscapes() {
	if ( HasEscapes() )
	{
	  CPaintObject paint;
	  int offset = 0;
	    
	  while ( offset < cParaChars )
	  {
	    if ( cParaText[offset] == '\u0002' )
	    {
	      if ( CEscape.IsPaintObject( cParaText[offset+1]) )
	      {
	        paint = cLotusText.cDocument.cEscape.GetPaintObj(cParaText[offset+2]).Clone();
	        int by = cLotusText.cDocument.cEscape.AddPaintObject(paint);
	        cParaText[offset+2] = (char) by;
	      }
	      offset += 4;
	    } else if (cParaText[offset] == '\u0001' )
	    {
	      offset += 2;
	    } else
	    {
	      offset++;
	    }
	  }
	}
  }
  

  void ShowPlatButtons() {
  	ShowPlatButtons(true);
  }
  
  void HidePlatButtons() {
  	ShowPlatButtons(false);	  
  }
  
  // show or hide each of the paint objects
  void ShowPlatButtons(boolean show) {
	if ( HasEscapes() )
	{
	  CPaintObject paint;
	  int offset = 0;
	    
	  while ( offset < cParaChars )
	  {
	    if ( cParaText[offset] == '\u0002' )
	    {
	      if ( CEscape.IsPaintObject( cParaText[offset+1]) )
	      {
	        paint = cLotusText.cDocument.cEscape.GetPaintObj(cParaText[offset+2]);
			if ( show )
			  paint.Show();
			else
			  paint.Hide(); 
	      }
	      offset += 4;
	    } else if (cParaText[offset] == '\u0001' )
	    {
	      offset += 2;
	    } else
	    {
	      offset++;
	    }
	  }
	}
  }
  
  // IP Notification stuff
	
	/**
     * Replace the existing one with the replacement one.
      */
    void CallNotifyReplace(CParagraph replacement)
    {
      IIPNotify inte = null;  // notification interface
      Object element;
 
      Vector ips = cIPs.EnumObjects();
      int size = ips.size();

      for (int i=0; i < size; i++)
      {
        element = ips.elementAt(i);
        if (element instanceof IIPNotify)
        {
          ((IIPNotify)element).Replaced(replacement);
        }
      }

    }

	void CallNotifySplit(int offset)
    {
      IIPNotify inte = null;  // notification interface
      Object element;
 
      Vector ips = cIPs.EnumObjects();

      for (int i=0; i < ips.size(); i++)
      {
        element = ips.elementAt(i);
        if (element instanceof IIPNotify)
        {
          ((IIPNotify)element).Split(offset,cNext);
        }
      }
      SetChanged();
      cNext.SetChanged();
    }

    void CallNotifyCombine(CParagraph prev)
    {
      IIPNotify inte = null;  // notification interface
      Object element;
 
      Vector ips = cIPs.EnumObjects();

      for (int i=0; i < ips.size(); i++)
      {
        element = ips.elementAt(i);
        if ((element instanceof IIPNotify))
        {
          ((IIPNotify)element).Combined(prev); 
        }
      }
      SetChanged();
    }

    void CCallNotifyAdd(int offset, int noBytes)
    {
      IIPNotify inte = null;  // notification interface
      Object element;
 
      Vector ips = cIPs.EnumObjects();

      for (int i=0; i < ips.size(); i++)
      {
        element = ips.elementAt(i);
        if (element instanceof IIPNotify)
        {
          ((IIPNotify)element).AddChars(offset, noBytes); 
        }
      }
      SetChanged();      
    }

    /**
     * Remove some text from the IP 
     */
    void CCallNotifyRemove(int offset, int noBytes)
    {
      IIPNotify inte = null;  // notification interface
      Object element;
 
      Vector ips = cIPs.EnumObjects();

      for (int i=0; i < ips.size(); i++)
      {
        element = ips.elementAt(i);
        if (element instanceof IIPNotify)
        {
          ((IIPNotify)element).RemoveChars(offset,noBytes);
        }
      }
      SetChanged();
    }

    /**
     * Add an insert point to this paragraph
     */
    public void AddIPNotify(CInsertPoint newMark)
    {
      cIPs.AddObject(newMark);
    }

    // Remove an insert point from this paragraph
    public void RemoveIPNotify(CInsertPoint mark)
    {
      if(cIPs.RemoveObject(mark) == false)
        Panic.out("RemoveObj failed++++++");
    }

	// end IP Notification stuff
	
	void SetNext(CParagraph next) {
		cNext = next;
	}
	
	public CParagraph GetNext() 
	{
		return cNext;
	}
	
	public boolean IsShortEscape(int offset, char escType)
	{
	  if ( CharAt(offset) == '\u0001' && escType == CharAt(offset+1))
	    return true;
	  return false;
	}

  	public char CharAt(int offset)
  	{
  	  if ( offset < cParaChars)
  	    return cParaText[offset];
  	  return 32;
    }

   	public void PokeAt(int offset, char newChar)
	{
	  cParaText[offset] = newChar;
	  SetChanged();
    }
   
   //----------------------------------------------------------
   //
   //   Paragraph Text Char methods
   //
   // -----------------------------------------------------------
   
  public int Length()
  {
    return(cParaChars);
  }

/**
 * Add this character at the end.
 */
    void Append(char chr)
    { 
      NeedMoreSpace(1);
      cParaText[cParaChars++] = chr;
    }
   
    /**
     * Add these characters at the end.
     */
    void Append(char chars[], int count)
    {
      int i;
      
      NeedMoreSpace(count);
      for ( i = 0; i < count; i++)
      {
        cParaText[cParaChars++] = chars[i];
      }
    }
  
    void NeedMoreSpace(int chars)
    {
      // check if we need to allocate more space and do so
      int need = cParaChars + chars;
      if ( cParaAlloc < need )
      {         
        // allocate bigger
        int allocate = cParaAlloc; 
        // make sure new alloc is bigger.
        while ( allocate < need )
        {
          allocate += ALLOC_INC;
        }
        char [] tmp = new char[allocate];
        for (int i = 0; i < cParaChars; i++)
        {
          tmp[i] = cParaText[i];
        }
        cParaText = tmp;
        cParaAlloc = allocate;
      }      
    }

  /**
   * Returns the width of the text from off to endoff, plus one.
   */
  public int TextWidth(CFontSpec fspec, int off, int endoff)
  {
    int width = 0;
    if(endoff > cParaChars)
    {
      Panic.out("TextWidth to big");
      endoff = cParaChars;
    }

    try { 
		width = fspec.CharsWidth(cParaText, off, endoff - off);
		width++;
    }
    catch ( ArrayIndexOutOfBoundsException e )
    {  
      Panic.out("Outof bounds ParaText.length " + cParaText.length);
      Panic.out("Outof bounds ParaChars " + cParaChars);
      Panic.out("Outof bounds ParaAlloc " + cParaAlloc);
      Panic.out("Outof bounds off " + off);
      Panic.out("Outof bounds endoff " + endoff);
      e.printStackTrace();
    }  
    return(width);
  }

  /**
   * Searches the paragraph for the given character from offset
   *
   *@param chr The character to search for
   *@param off The offset in the paragraph to start from
   *@return s the offset of the character in the paragraph, or -1 if not found.  
   */
  public int IndexOf(char chr, int off)
  {
    while(off < cParaChars)
    {
      if(cParaText[off] == chr)
        return(off);
      off++;
    }
    return(-1);
  }

  public void DrawChars(int fromoff, int length, int x, int y, CViewPort vp, int max_width, int top, int height) {
	  vp.drawChars(cParaText, fromoff, length, x, y, max_width, top, height);
  }
  
    
 //-----------------------------
 //     Escape Methods
 //
 //-----------------------------
  
  // - could do with some optimization but this will do
  CStyle StyleAt( int absOff )
  {
    if ( HasEscapes() ) {
        int offset = 0;
        CProcessEscape proc = null;
        CStyle style = cParaStyle.cStyle;
        while((offset = NextEscOff(offset)) != -1 && offset < absOff)
        {
        	proc = new CProcessEscape(this, style, cLotusText.cDocument );
        	offset = offset + proc.ProcessEscape( offset, -1).ParaBytes();
        	style = proc.cStyle;
        }
        if ( proc != null )
		  return proc.cStyle;
    }
	
	return cParaStyle.cStyle;
  }       
  
  /**Find the next escape offset
   * @param offset The offset to start looking from
   * @return The position of the next found escape, or -1 if no more escapes in the paragraph
   */
  int NextEscOff(int offset)
  {
    while(offset < cParaChars)
    {
      char chr = cParaText[offset];
	  if(chr == '\u0001' || chr == '\u0002')
        return(offset);
	  else
	    offset++;
	}
    return(-1);
  }


    public int FindNextEscape( int absOff, char ch, char attr )
    {
        while ( absOff < cParaChars )
        {
            if ( ch == cParaText[absOff] && (cParaText[absOff+1] == attr || attr == 0))
            {
                return absOff;
            }
            if ( cParaText[absOff] == '\u0001' )
            {
                absOff += 2;
            } else
            if ( cParaText[absOff] == '\u0002' )
            {
                absOff += 4;
            } else
            {
                absOff++;
            }
        }
        return -1;
    }

    public int FindPrevEscape( int off, char wantedChar, char attr )
    {
        off = PrevOff(off);
        while( off >= 0 )
        { 
            if ( cParaText[off] == wantedChar && (cParaText[off+1] == attr || attr == 0 ))
            {
                return off;
            }
            off = PrevOff(off);
        }

        return -1;
    }

    // returns the position of the wanted escape if it is among the escapes
    // directly before off
    public int HaveEscapePrev(int off, char wantedChar, char attr )
    {
        while ( true )
        {
            off = PrevOff( off );

            if ( off < 0 )
                return -1;

            if (cParaText[off] != '\u0001' && cParaText[off] != '\u0002' )
            {
                return -1;
            } 

            if (cParaText[off] == wantedChar && cParaText[off+1] == attr ) {
                return off;
            }
        }
    }


    /**
     *  Finds whether we have a specified escape at the position given. Scans forward
     *	along the line looking for consecutive escapes until the one specified is found.
     *	If it isn't found, we don't have it.
     *
     *	@param	off				The offset to start looking from
     *	@param	wantedChar		The escape code
     *	@param	attr 			The escape attribute
     *	@see	#FindPrevEscape
     */
   public int HaveEscapeNext(int off, char wantedChar, char attr )
   {
      if ( off >= cParaChars)
         return -1;

      while(cParaText[off] == '\u0001' || cParaText[off] ==  '\u0002' )
        {
           if ( cParaText[off] == wantedChar && cParaText[off+1] == attr )
           {
            return off;
          }
          off = NextOff(off);
        }
       return -1;
    }
    
    /**
     * Remove a long escape.
     *
     *@param voff the offset of the escape in the paragraph.
     *@return true if a long escape was removed
     */
    public boolean RemoveVarBytes( int voff)
    {
      if ( cParaText[voff] == '\u0002' ) {  
      	DelText(voff, NextOff(voff));
      	return true;
      }
      return false;
    }

    /**
    * Inserts the specified string at the offset, or at the end if the offset is -1.
    *
    */
   public void InsertString(int offset, String serie)
   {
     int i,ii;
     int length = serie.length(); 
     NeedMoreSpace(length);

     if ( offset == -1 )
       offset = cParaChars;
     //
     // The inserted text is pushed in.
     //
     for(ii=cParaChars - 1;ii >= offset;ii--)
       cParaText[ii+length] = cParaText[ii];
     //  String is added
     //
     for (i = 0; i < length ; i++)
       cParaText[offset+i] = serie.charAt(i);  

     cParaChars += length;
     CCallNotifyAdd(offset,length); /* notify users of text addition */
   }

 /**
  * Insert the given characters at this location. If the offset is -1 then add
  * at the end.
  */
  void InsertChars(char[] chars, int fromcidx, int count, int atoff)
  {
    NeedMoreSpace(count);
		
	if ( atoff == -1 ) atoff = cParaChars;
			
	// Move all others up
	if( atoff < cParaChars)
	{
		for ( int i = cParaChars -1; i >= atoff; i-- ) {
			cParaText[i+count] = cParaText[i];
		}
	}
	
	// Add the new one
	for ( int i = 0; i < count; i++ ) {
		cParaText[atoff+i] = chars[fromcidx+i];
	}
	cParaChars += count;
	SetHasEscapes( NextEscOff(0) != -1);

	CCallNotifyAdd(atoff, count);
  }
                
  /**
   * Insert the given character at this location. If the offset is -1 then add
   * at the end.
   */
  public void InsertChar(int offset, char chr)
  {                   
    NeedMoreSpace(1);
    int i;
    
    if ( offset != -1 )
    {
      for( i = cParaChars; i>offset; i--)
        cParaText[i] = cParaText[i-1];

    } else
    {
      i = cParaChars;
    }
    cParaText[i] = chr;
    cParaChars ++;
    CCallNotifyAdd(offset, 1);
  }

  /**
   * Remove a character from this paragraph.
   *
   *@param offset the offset into the paragraph of the text
   *@return true if a character was removed
   */
  public boolean DelChar(int offset)
  {                                
    int dff = offset;

    if(cParaChars > 0)
    {
      cParaChars--;
      while(offset < cParaChars)
      {
        cParaText[offset] = cParaText[offset+1];
        offset++;
      }
      cParaText[offset] = 0;
      CCallNotifyRemove(dff, 1);  
      return(true);
    }
    return(false);
  }

  /**
   * Appends to the save paragraph the escapes that cannot be deleted, and hidden
   * text with all its escapes. Dropped paint objects are hidden.
   */
  void SaveAllEscapes(CParagraph save)
  {
    char c;
    int off = 0;
    boolean hiddentxt = false;
  	
  	if ( HasEscapes())
  	{
  		hiddentxt = (StyleAt(0).cFontStyle & 8) == 8;
  		while ( off < cParaChars )
  		{
  		  c = cParaText[off];
  		  if ( c == '\u0002' )
  		  {
  		  	if ( CEscape.DeleteAble( cParaText[off+1])   && hiddentxt == false) {
  		  	  if ( CEscape.IsPaintObject( cParaText[off+1]) )
  		  	  {
   		  	    CPaintObject po = cLotusText.cDocument.cEscape.GetPaintObj(cParaText[off+2]);
  		  	    po.Hide();	  	  	
  		  	  }
  		  	} else {  		  
  		  	  char tmp[] = new char[4];
  		  	  System.arraycopy(cParaText, off, tmp, 0, 4);
  		  	  save.Append(tmp, 4);
  		  	}
  		  	off += 4;
  		  } 
  		  else if ( cParaText[off] == '\u0001' ) 
  		  {
  		  	if ( !CEscape.DeleteAble( cParaText[off+1])  || hiddentxt == true) 
  		  	{
  		  	  char tmp[] = new char[2];
  		  	  System.arraycopy(cParaText, off, tmp, 0, 2);
  		  	  save.Append(tmp, 2);
  		  	}
  		  	if ( cParaText[off+1] == 'X' )
  		  	{
  		  	  hiddentxt = true;
  			} else if ( cParaText[off+1] == 'x' )
  			{
  			  hiddentxt = false;
  			}
  		  	off += 2;
  		  } 
  		  else 
          { // - add in the character that hasn't an escape
            if ( hiddentxt) {
  		  	  save.Append(cParaText[off]);
            }
  		    off += 1;
  		  }      
		}
    } 
    // - no conversion necessary if there are no escapes
  }

	void StripTrailCharAttr()
	{
		int off = 0;
		if ( HasEscapes() )
		{
			int startalong = -1;
			while ( off < cParaChars )
			{
				if ( cParaText[off] == '\u0002' )
				{
					if ( CEscape.CharAttr(cParaText[off+1] )) 
					{
						if ( startalong == -1) startalong = off;
					} else { 
						startalong = -1;
					}
					off += 4;
				}// - else its not a long escape
				else if ( cParaText[off] == '\u0001' )
				{
					if ( CEscape.CharAttr(cParaText[off+1] )) {
						if ( startalong == -1) startalong = off;
					} else {
						startalong = -1;
					}
					off += 2;
				} else {
					off++;
					startalong = -1;
				}  // its a boring letter
			}
			if ( startalong != -1) {
				cParaChars = startalong;
			}
     }
	}
 
  void StripCharAttr(int startoff, int endoff)
  {
    int off = 0;
    
    if ( endoff == -1 ) {
    	endoff = cParaChars;
    } else if ( endoff > cParaChars ) {
    	return;
    }

    if ( startoff >= endoff ) {
    	return;
    }  

    if ( HasEscapes() )
    {
      off = startoff;
	      while ( off < endoff )
	      {
	      	if ( cParaText[off] == '\u0002' )
	      	{
	      	  if ( CEscape.CharAttr(cParaText[off+1] )) 
	      	  {
	      	  	DelText(off, off+4);
	      	  	endoff -= 4;
	      	  }
	      	  else
	      	  {
	      	    System.arraycopy(cParaText, off, cParaText, startoff, 4);
	      	    startoff += 4;
	      	    off += 4;
	      	  }
	      	} 
	      	else if ( cParaText[off] == '\u0001' ) 
	      	{
	      	  if ( CEscape.CharAttr(cParaText[off+1]) ) {
	      	  	DelText(off, off+2);
	      	  	endoff -= 2;
	      	  }
	      	  else
	      	  {
	      	  	System.arraycopy(cParaText, off, cParaText, startoff, 2);
	      	  	startoff += 2;
	      	  	off += 2;
	      	  }
	      	} 
	      	else 
	      	{ // - add in the character that hasn't an escape
	      	  cParaText[startoff++] = cParaText[off++]; 
	      	}      
	      }
     }
   }
 
 void DelTextSaveEsc(int startoff, int endoff) 
 {
    int off = 0;

    if ( endoff == -1 ) {
    	endoff = cParaChars;
    } else if ( endoff > cParaChars ) {
    	return;
    }

    if ( startoff >= endoff ) {
    	return;
    }  

    boolean hidden = (StyleAt(startoff).cFontStyle & 8) == 8;
    if ( HasEscapes() )
    {
      off = startoff;
      
      while ( off < endoff )
      {
      	if ( cParaText[off] == '\u0002' )
      	{
  		  	if ( CEscape.DeleteAble( cParaText[off+1]) && hidden == false) {
  		  	  if ( CEscape.IsPaintObject( cParaText[off+1]) )
  		  	  {
   		  	    CPaintObject po = cLotusText.cDocument.cEscape.GetPaintObj(cParaText[off+2]);
  		  	    po.Hide();
  		  	    po.YourHistory(cLotusText.cTextFrame);
  		  	  }
  		  	} else {  		  
  		  	  cParaText[startoff++] = cParaText[off];
  		  	  cParaText[startoff++] = cParaText[off+1];
  		  	  cParaText[startoff++] = cParaText[off+2];
  		  	  cParaText[startoff++] = cParaText[off+3];
  		  	  
  		  	}
  		  	off += 4;
      	} 
      	else if ( cParaText[off] == '\u0001' ) 
      	{
  		  	if ( !CEscape.DeleteAble( cParaText[off+1])  || hidden == true) 
  		  	{
  		  	  cParaText[startoff++] = cParaText[off];
  		  	  cParaText[startoff++] = cParaText[off+1];
  		  	}
  		  	if ( cParaText[off+1] == 'X' )
  		  	{
  		  	  hidden = true;
  			} else if ( cParaText[off+1] == 'x' )
  			{
  			  hidden = false;
  			}
  		  	off += 2;
      	} 
      	else 
      	{ // - add in the character that hasn't an escape
        	  if ( hidden ) {
  		  	  cParaText[startoff++] = cParaText[off];
        	  }
  		  	off += 1;
      	}      
      }
     } 
    DelText(startoff, endoff);
   } 
  
   String JustText(int startoff, int endoff) 
   {
    int off = 0;
    String js = "";
    
    if ( endoff == -1 ) {
    	endoff = cParaChars;
    } else if ( endoff > cParaChars ) {
    	return null;
    }

    if ( startoff >= endoff ) {
    	return null;
    }  

    if ( HasEscapes() )
    {
      off = startoff;
      
      while ( off < endoff )
      {
      	if ( cParaText[off] == '\u0002' )
      	  off += 4;
      	else if ( cParaText[off] == '\u0001' ) 
      	{  
  		    if ( cParaText[off+1] == 'r' )
  		    	js += "\n";
  		    if ( cParaText[off+1] == 't' )
  		    	js += "\t";
  		  	off += 2;
      	} 
      	else 
      	{ // - add in the character that hasn't an escape
      	  js += cParaText[off];
  		  off++;
      	}      
      }
     } else {
	    js = new String(cParaText, startoff, endoff-startoff);
     } 
    return js;
   } 
  
  public void DelText(int offset, int endoff)	
  {
    int off;
    
    off = offset;
    
    if ( endoff == -1 )
      endoff = cParaChars;

    if ( offset >= endoff ) {
    	return;
    }  

    int savechars = endoff-offset;
   
	//	send notification of paint object deletions to the frame
   	 int poff = offset;
   	  	  
	 while ( poff < endoff )
	 {
	   if ( cParaText[poff] == '\u0002' )
	   {
	     if ( CEscape.IsPaintObject(cParaText[poff+1]) ) 
         {
           CPaintObject po = cLotusText.cDocument.cEscape.GetPaintObj(cParaText[poff+2]);
           po.YourHistory(cLotusText.cTextFrame);
         }
  		poff += 4;
	   } 
	   else if ( cParaText[poff] == '\u0001' )
	   {
	   	 poff += 2;
	   }
	   else
	   {
		 poff ++;
	   }
	 }
   
   if( cParaChars != endoff ) // if not the same amount of chars copy all the higher ones down
   {
   	 while ( endoff < cParaChars )
     {
  	   cParaText[off++] = cParaText[endoff++];
     }
     cParaChars -= (endoff-off);
   } else
   {
   	 cParaChars = off;
   }
   CCallNotifyRemove(offset, savechars);
  }
  
  public void Combine()
  {
    CParagraph next = cNext;
    if ( next != null)
    {
      // copy escapes flag - 
      if ( ! HasEscapes() )
      {
        SetHasEscapes(next.HasEscapes());
      }
      if ( ! HasPaintObj() )
      {
        SetHasPaintObj(next.HasPaintObj());
      }

      // inform my iPoints of the combination before I loose my text 
      next.CallNotifyCombine(this);
      SetChanged();
      
      Append(next.cParaText, next.cParaChars);
      cNext = next.cNext;    // unlink the merged paragraph
      
      SetChanged();
    }
  }  

  public void UnLink(CParagraph previous)
  {
  	CParagraph next = cNext;
  	if ( previous != null ) {
  		previous.cNext = next; // unlink it
  		previous.SetChanged();
    }
  }

  public void RemoveShortEscape(int off, int endoff, char char1, char char2)
  {
    if ( endoff == -1 )
      endoff = cParaChars;
    while ( off < endoff )
    {
      if ( cParaText[off] == '\u0001' )
      {  
  	    if ( cParaText[off+1] == char1 || cParaText[off+1] == char2 )
  	    {
  	  	  DelText(off, off+2);
  	  	  endoff-=2;
        } else
        {
    	  off += 2;
  	    }
  	  } else off += 1;
    }
  }

  // - if second char is -1 then compare whole char
  public void RemoveLongEscape(int off, int endoff, char char1, int char2)
  {
    if ( endoff == -1 )
      endoff = cParaChars;
    while ( off < endoff )
    {
      if ( cParaText[off] == '\u0002' )
      {  
  	    if ( cParaText[off+1] == char1 )
  	    {
  	      if (  cParaText[off+2] == (char) char2 || char2 == -1 )
  	      {
  	  	    DelText(off, off+4);
  	  	    endoff-=4;
  	      } else
  	      {
    	    off += 4;
          }
  	    } else
  	    {
          off += 4;
        }
  	  } else off += 1;
    }
  }
  
  int GetSpaceAbove()
  {
    int above = Overrides.Above(cOverrides);
    if ( above != -1 ) 
    {
      return(above);
    }
    return cParaStyle.cAbove;
  }

  
  int GetSpaceBelow()
  {
    int below = Overrides.Below(cOverrides);
    if ( below != -1 ) 
    {
      return(below);
    }
    return cParaStyle.GetBelow();
  }
  
  int GetAboveType()
  {
    int abovetype = Overrides.AboveType(cOverrides);
    if ( abovetype != -1 ) 
    {
      return(abovetype);
    }
    return cParaStyle.cAboveType;
  }

  int GetBelowType()
  {
    int type = Overrides.BelowType(cOverrides);
    if ( type != -1 ) 
    {
      return(type);
    }
    return cParaStyle.cBelowType;
  }
  
  int ConvertDistance(int dist)
  {
    int currdist = dist;
    if ( dist < -1 ) {
      currdist = -dist*cParaStyle.cStyle.cHeight/100;
    }
    return currdist;  
  }

  int GetLineHeight()
  {
   int height = Overrides.LineHeight(cOverrides);
   if ( height != 0) return height;
   return cParaStyle.cLineHeight;
  }

  int GetLineHeightType()
  {
    int height = Overrides.LineHeightType(cOverrides);
    if ( height != 0) return(height);
    return cParaStyle.cLineHeightType;
  }
  
  int GetFirstIndent()
  {
    int firstindent = Overrides.FirstIndent(cOverrides);
    if ( firstindent == -1 ) {
    	firstindent = cParaStyle.GetFirstIndent();
    }
    return firstindent + GetRestIndent(); // - extra style first indent can be on this para
  }

  int GetRestIndent()
  {
    int restindent = Overrides.RestIndent(cOverrides);
    if ( restindent == -1 )
    {
      restindent = cParaStyle.GetRestIndent();
    }
    int level = cLevel;
    if ( cParaStyle.IsOLUL() ) level--;
    restindent += level*cParaStyle.cShiftWidth;
    return restindent;
  }

  int GetRightIndent()
  {
    int rightindent = Overrides.RightIndent(cOverrides);
    if ( rightindent == -1 )
    {
      return cParaStyle.GetRightIndent();
    }
    return(rightindent);
  }  
 
 // For adding a new escape to the paragraph text, an offset of -1 adds it at the end
 public void InsertLongEscape( int offset, char attr, int  byteno )
 {
    NeedMoreSpace(4);

    int i;
    
    if ( offset != -1 )
    {
      for( i = cParaChars; i>offset; i--)
        cParaText[i+3] = cParaText[i-1];
    }
    else
    {
      i = cParaChars;
    }
    cParaText[i++] = '\u0002';
    cParaText[i++] = attr;
    cParaText[i++] = (char) byteno; // object number
    cParaText[i++] = 0; // terminator    
    cParaChars += 4;

    SetHasEscapes(true);
    if ( CEscape.IsPaintObject(attr) )
    {
      SetHasPaintObj(true);
    }  
    CCallNotifyAdd(offset,4);
 }

	public void InsertShortEscape( int offset, char escChar )
	{ 
    	NeedMoreSpace(2);

    	int i;
    
	    if ( offset != -1 )
	    {
	      for( i = cParaChars; i>offset; i--)
	        cParaText[i+1] = cParaText[i-1];
	    }
	    else
	    {
	      i = cParaChars;
	    }
	    cParaText[i++] = '\u0001';
	    cParaText[i++] = escChar;
	    cParaChars += 2;
		SetHasEscapes(true);
		
    	CCallNotifyAdd(offset,2);
  	}

  int UpdateChunk(int offset, int count)
  {
    int chunkOff = 0;
    CChunk chunk = cChunk;
    while ( chunkOff + chunk.ParaBytes() <= offset && chunk.cNextChunk != null
        && (chunkOff + chunk.ParaBytes() != offset || !(chunk instanceof CTextChunk) || ((CTextChunk) chunk).cSpaceCnt != 0) )
    {
      chunkOff += chunk.ParaBytes();
      chunk = chunk.cNextChunk;
    }
    if ( chunk instanceof CTextChunk )
    {
      CTextChunk text = (CTextChunk) chunk;
      if ( text.cTermType != 4 && (chunkOff + (text.cTextChars - text.cSpaceCnt) >= offset || text.cSpaceCnt == 0) )
      {
        int result = text.CharsInserted((short) count);
        for ( CChunk next = chunk.cNextChunk; next != null; next = next.cNextChunk )
        {
          next.cChunkOffset += count;
        }
        return result;
      }
    }
    return 0;
  }

  boolean UpdateChunkForSpace(int offset)
  {
    int chunkOff = 0;
    CChunk chunk = cChunk;
    while ( chunkOff + chunk.ParaBytes() < offset && chunk.cNextChunk != null )
    {
      chunkOff += chunk.ParaBytes();
      chunk = chunk.cNextChunk;
    }
    if ( chunk instanceof CTextChunk )
    {
      boolean shift = true;
      CTextChunk text = (CTextChunk) chunk;
      if ( chunkOff + text.cTextChars == offset && text.cSpaceCnt < 2
          || text.cChunkOffset + text.cTextChars - text.cSpaceCnt == offset && text.cSpaceCnt == 1 )
      {
        text.cSpaceCnt++;
        text.CharsInserted((short) 1);
      }
      else if ( text.cChunkOffset + text.cTextChars == offset )
      {
        shift = false;
      }
      else
      {
        // split the chunk after the new space
        CChunk after = text.cNextChunk;
        CTextChunk split = new CTextChunk(this, offset + 1, text.cStyle);
        split.cTermType = text.cTermType;
        split.cSpaceCnt = text.cSpaceCnt;
        split.cWrap = text.cWrap;
        split.cTextChars = (short) (text.cTextChars - (offset - text.cChunkOffset));
        split.CharsInserted((short) 0);
        text.cNextChunk = split;
        split.cNextChunk = after;
        text.cTermType = 1;
        text.cSpaceCnt = 1;
        text.cTextChars = (short) (offset - text.cChunkOffset + 1);
        text.CharsInserted((short) 0);
        chunk = split;
      }
      if ( shift )
      {
        for ( CChunk next = chunk.cNextChunk; next != null; next = next.cNextChunk )
        {
          next.cChunkOffset++;
        }
        return true;
      }
    }
    return false;
  }

  CChunk GetChunk()
  {
    if ( (cFlags & PARAFLAG_RECHUNK) != 0 || cReChunk < cLotusText.cDocument.cReChunk )
    {
      if ( cLotusText.cDocument.cUseBreakIterator )
        MakeChunkChain2();
      else
        MakeChunkChain1();
      cFlags &= ~PARAFLAG_RECHUNK;
      cReChunk = cLotusText.cDocument.cReChunk;
    }
    return cChunk;
  }

  // builds the chunk chain, breaking text at spaces and escapes
  boolean MakeChunkChain1()
  {
    int off = 0;
    cMakeChunks++;
    SetNumberedFlag();
    CLeader leader;
    if ( (leader = Overrides.Leader(cOverrides)) != null )
      cChunk = leader.LeaderChunk(this, cParaStyle.cStyle);
    else
      cChunk = cParaStyle.LeaderChunk(this);
    CChunk last;
    CChunk leaderChunk = last = cChunk;
    while ( off < cParaChars )
    {
      char c;
      CChunk chunk;
      if ( (c = cParaText[off]) != '\u0001' && c != '\u0002' )
      {
        leaderChunk = null;
        CTextChunk text;
        if ( cChunk == null )
          text = new CTextChunk(this, 0, cParaStyle.cStyle);
        else
          text = new CTextChunk(this, off, last.cStyle);
        chunk = text;
        int start = off;
        while ( off < cParaChars && (c = cParaText[off]) != '\u0001' && c != '\u0002' && c != ' ' )
          off++;
        text.cSpaceCnt = 0;
        if ( c == ' ' )
        {
          text.cTermType = 1;
          text.cSpaceCnt = 1;
          off++;
          if ( off < cParaChars && cParaText[off] == ' ' )
          {
            off++;
            text.cSpaceCnt++;
          }
        }
        else if ( off >= cParaChars )
          text.cTermType = 3;
        else if ( CEscape.IsTab(c, cParaText[off + 1]) )
          text.cTermType = 2;
        else
          text.cTermType = 0;
        text.cDX = TextWidth(chunk.cStyle.cFontSpec, start, off);
        text.cTextChars = (short) (off - start);
        text.cChunkOffset = (short) start;
      }
      else
      {
        CProcessEscape escape;
        if ( last != null )
          escape = new CProcessEscape(this, last.cStyle, cLotusText.cDocument);
        else
          escape = new CProcessEscape(this, cParaStyle.cStyle, cLotusText.cDocument);
        chunk = escape.ProcessEscape(off, -1);
        if ( leaderChunk != null )
          leaderChunk.cStyle = chunk.cStyle;
        off += chunk.ParaBytes();
      }
      if ( cChunk == null )
        cChunk = chunk;
      else
        last.cNextChunk = chunk;
      last = chunk;
    }
    if ( cChunk == null )
    {
      cChunk = new CTextChunk(this, 0, cParaStyle.cStyle);
    }
    return true;
  }

  int AddLocalMods(int offset, CStyle style)
  {
    CStyle current = StyleAt(offset);
    if ( !current.GetFontName().equals(style.GetFontName()) )
    {
      InsertLongEscape(offset, 'F', style.cFontNameIdx);
      offset += 4;
    }
    if ( current.cFontSize != style.cFontSize )
    {
      InsertLongEscape(offset, 'Z', style.cFontSize);
      offset += 4;
    }
    if ( current.cFontStyle != style.cFontStyle )
    {
      if ( (style.cFontStyle & 2) == 2 && (current.cFontStyle & 2) != 2 )
      {
        InsertShortEscape(offset, 'I');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 2) != 2 && (current.cFontStyle & 2) == 2 )
      {
        InsertShortEscape(offset, 'i');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 1) == 1 && (current.cFontStyle & 1) != 1 )
      {
        InsertShortEscape(offset, 'B');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 1) != 1 && (current.cFontStyle & 1) == 1 )
      {
        InsertShortEscape(offset, 'b');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 4) == 4 && (current.cFontStyle & 4) != 4 )
      {
        InsertShortEscape(offset, 'U');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 4) != 4 && (current.cFontStyle & 4) == 4 )
      {
        InsertShortEscape(offset, 'u');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 0x40) == 64 && (current.cFontStyle & 0x40) != 64 )
      {
        InsertShortEscape(offset, 'S');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 0x40) != 64 && (current.cFontStyle & 0x40) == 64 )
      {
        InsertShortEscape(offset, 's');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 8) == 8 && (current.cFontStyle & 8) != 8 )
      {
        InsertShortEscape(offset, 'X');
        offset = NextOff(offset);
      }
      if ( (style.cFontStyle & 8) != 8 && (current.cFontStyle & 8) == 8 )
      {
        InsertShortEscape(offset, 'x');
        offset = NextOff(offset);
      }
    }
    if ( current.cColorIndex != style.cColorIndex )
    {
      InsertLongEscape(offset, 'c', style.cColorIndex);
      offset = NextOff(offset);
    }
    return offset;
  }

  int Replace(int offset, int endoff, String text)
  {
    char[] chars = new char[text.length()];
    text.getChars(0, text.length(), chars, 0);
    return Replace(offset, endoff, chars);
  }

  // replaces the visible text between offset and endoff, following the case of the old text
  int Replace(int offset, int endoff, char[] chars)
  {
    int length = chars.length;
    int done = 0;
    int off = offset;
    int caseChanges = 0;
    if ( chars != null && chars.length != 0 )
    {
      boolean upperCase = Character.isUpperCase(chars[0]);
      while ( off < endoff && done < length )
      {
        char c;
        if ( (c = cParaText[off]) == '\u0001' )
        {
          off += 2;
          continue;
        }
        if ( c == '\u0002' )
        {
          off += 4;
          continue;
        }
        if ( done == 0 )
        {
          if ( !upperCase && Character.isUpperCase(c) )
          {
            caseChanges++;
            cParaText[off] = Character.toUpperCase(chars[0]);
          }
          else
          {
            cParaText[off] = chars[0];
          }
        }
        else
        {
          if ( done == 1 && !upperCase && Character.isUpperCase(c) )
          {
            for ( int i = 1; i < length; i++ )
              chars[i] = Character.toUpperCase(chars[i]);
          }
          cParaText[off] = chars[done];
        }
        done++;
        off++;
      }
      if ( off < endoff )
      {
        if ( HasEscapes() )
        {
          while ( off < endoff )
          {
            char c;
            if ( (c = cParaText[off]) == '\u0001' )
            {
              off += 2;
              continue;
            }
            if ( c == '\u0002' )
            {
              off += 4;
              continue;
            }
            DelChar(off);
            endoff--;
          }
        }
        else
        {
          DelText(off, endoff);
          endoff = off;
        }
      }
      else
      {
        InsertChars(chars, done, length - done, off);
        endoff += length - done;
      }
      SetChanged();
      return endoff;
    }
    return 0;
  }

  public int beginOfWord(int offset, BreakIterator iterator)
  {
    int result = offset;
    String text;
    int length;
    if ( offset > 0 && (text = JustText(0, cParaChars)) != null && (length = text.length()) > 0 )
    {
      iterator.setText(text);
      if ( cParaText[offset] == '\u0001' || cParaText[offset] == '\u0002' )
      {
        offset = nextWordOff(offset, 1);
        offset--;
      }
      int virtualOff = getVirtualOffset(offset);
      if ( virtualOff <= 0 )
        return offset;
      char before = text.charAt(virtualOff - 1);
      if ( !ignoreChar(before) && IsPuncOrSpace(before) )
        return offset;
      if ( virtualOff < length )
        iterator.following(virtualOff);
      else
        iterator.last();
      result = iterator.previous();
      char first = text.charAt(result);
      if ( !ignoreChar(first) && IsPuncOrSpace(first) )
        result = iterator.previous();
      if ( HasEscapes() )
        return getActualOffset(result);
    }
    return result;
  }

  // fills buffer with the plain text and returns the paragraph offset of each of its
  // characters, or null when there are no escapes
  private int[] JustText(StringBuffer buffer)
  {
    int[] offsets = null;
    int count = -1;
    if ( HasEscapes() )
    {
      offsets = new int[cParaChars + 1];
      for ( int off = 0; off < cParaChars; off++ )
      {
        if ( cParaText[off] == '\u0001' )
        {
          if ( cParaText[off + 1] == 'r' || cParaText[off + 1] == 't' )
          {
            count++;
            offsets[count] = off;
            if ( cParaText[off + 1] == 'r' )
              buffer.append('\n');
            if ( cParaText[off + 1] == 't' )
              buffer.append('\t');
          }
          off++;
        }
        else if ( cParaText[off] == '\u0002' )
        {
          off += 3;
        }
        else
        {
          count++;
          offsets[count] = off;
          buffer.append(cParaText[off]);
        }
      }
      offsets[count + 1] = cParaChars;
      return offsets;
    }
    buffer.append(new String(cParaText, 0, cParaChars));
    return offsets;
  }

  // builds the chunk chain using the document's line break iterator
  boolean MakeChunkChain2()
  {
    int off = 0;
    cMakeChunks++;
    SetNumberedFlag();
    CLeader leader;
    if ( (leader = Overrides.Leader(cOverrides)) != null )
      cChunk = leader.LeaderChunk(this, cParaStyle.cStyle);
    else
      cChunk = cParaStyle.LeaderChunk(this);
    CChunk last;
    CChunk leaderChunk = last = cChunk;
    if ( cParaChars > 0 )
    {
      int lineStart = 0;
      int escEnd = 0;
      boolean atEnd = false;
      StringBuffer buffer = new StringBuffer();
      int[] offsets = JustText(buffer);
      String text = buffer.toString();
      BreakIterator lines = cLotusText.cDocument.cBILine;
      lines.setText(text);
      int length = text.length();
      int breakPos;
      int firstPos = breakPos = lines.first();
      while ( off < cParaChars )
      {
        if ( breakPos != BreakIterator.DONE && !atEnd )
        {
          breakPos = lines.next();
          if ( breakPos == BreakIterator.DONE )
          {
            breakPos = firstPos;
            atEnd = true;
          }
        }
        int breakOff;
        if ( HasEscapes() )
        {
          try
          {
            breakOff = offsets[breakPos];
          }
          catch ( Exception e )
          {
            breakOff = getActualOffset(breakPos);
          }
        }
        else
        {
          breakOff = breakPos;
        }
        off = lineStart;
        while ( off < breakOff && off < cParaChars )
        {
          char c;
          CChunk chunk;
          if ( (c = cParaText[off]) != '\u0001' && c != '\u0002' )
          {
            leaderChunk = null;
            CTextChunk textChunk;
            if ( cChunk == null )
              textChunk = new CTextChunk(this, 0, cParaStyle.cStyle);
            else
              textChunk = new CTextChunk(this, off, last.cStyle);
            chunk = textChunk;
            int start = off;
            while ( off < cParaChars && (c = cParaText[off]) != '\u0001' && c != '\u0002' && c != ' ' && off < breakOff )
              off++;
            textChunk.cSpaceCnt = 0;
            if ( c == ' ' && off < breakOff )
            {
              textChunk.cTermType = 1;
              textChunk.cSpaceCnt = 1;
              off++;
              if ( off < cParaChars && cParaText[off] == ' ' && off < breakOff )
              {
                off++;
                textChunk.cSpaceCnt++;
              }
            }
            else if ( off >= cParaChars )
            {
              textChunk.cTermType = 3;
            }
            else if ( CEscape.IsTab(c, cParaText[off + 1]) )
            {
              textChunk.cTermType = 2;
            }
            else if ( c == '\u0001' || c == '\u0002' )
            {
              textChunk.cTermType = 0;
              escEnd = nextWordOff(off, 1);
              escEnd--;
            }
            if ( (off == breakOff || escEnd == breakOff) && breakPos < length )
            {
              textChunk.cSpaceCnt++;
              textChunk.cWrap = 5;
            }
            textChunk.cDX = TextWidth(chunk.cStyle.cFontSpec, start, off);
            if ( textChunk.cDX > 0 )
              textChunk.cDX--;
            textChunk.cTextChars = (short) (off - start);
            textChunk.cChunkOffset = (short) start;
          }
          else
          {
            CProcessEscape escape;
            if ( last != null )
              escape = new CProcessEscape(this, last.cStyle, cLotusText.cDocument);
            else
              escape = new CProcessEscape(this, cParaStyle.cStyle, cLotusText.cDocument);
            chunk = escape.ProcessEscape(off, -1);
            if ( leaderChunk != null )
              leaderChunk.cStyle = chunk.cStyle;
            off += chunk.ParaBytes();
          }
          if ( cChunk == null )
            cChunk = chunk;
          else
            last.cNextChunk = chunk;
          last = chunk;
        }
        lineStart = breakOff;
      }
    }
    if ( cChunk == null )
    {
      cChunk = new CTextChunk(this, 0, cParaStyle.cStyle);
    }
    return true;
  }

  public int endOfWord(int offset, BreakIterator iterator)
  {
    int result = offset;
    String text;
    if ( offset < cParaChars && (text = JustText(0, cParaChars)) != null && text.length() > 0 )
    {
      iterator.setText(text);
      if ( cParaText[offset] == '\u0001' || cParaText[offset] == '\u0002' )
      {
        if ( NextOff(offset) >= cParaChars )
          return offset;
        offset = nextWordOff(offset, 1);
        offset--;
      }
      int virtualOff = getVirtualOffset(offset);
      if ( virtualOff >= text.length() )
      {
        System.err.println("Gotcha");
        return offset;
      }
      char at = text.charAt(virtualOff);
      if ( !ignoreChar(at) && IsPuncOrSpace(at) )
        return offset;
      iterator.following(virtualOff);
      iterator.previous();
      result = iterator.next();
      if ( HasEscapes() )
        return getActualOffset(result);
    }
    return result;
  }

  private boolean ignoreChar(char c)
  {
    if ( c != '\'' && c != '-' && !CWordCount.isThai(c) )
      return false;
    return true;
  }

  // moves forward over count visible characters
  private int nextWordOff(int offset, int count)
  {
    int seen = 0;
    while ( seen < count )
    {
      int next = NextOff(offset);
      if ( next - offset == 1 )
        seen++;
      offset = next;
    }
    if ( offset > cParaChars )
      return cParaChars;
    return offset;
  }

  // moves back over count visible characters
  private int prevWordOff(int offset, int count)
  {
    int seen = 0;
    while ( seen < count )
    {
      int prev = PrevOff(offset);
      if ( offset - prev == 1 )
        seen++;
      offset = prev;
    }
    if ( offset < 0 )
      return 0;
    return offset;
  }

  private static final boolean isDBCS(char c)
  {
    if ( c >= '\u4e00' && c <= '\u9fa5' || c >= '\u3200' && c <= '\u32fe' || c >= '\uac00' && c <= '\ud7a3'
        || c >= '\u30a1' && c <= '\u30fa' || c >= '\u3014' && c <= '\u3094' || c >= '\u3105' && c <= '\u312c'
        || c >= '\u3131' && c <= '\u318e' || c >= '\u1100' && c <= '\u11f9' || c >= '\uffa0' && c <= '\uffdf'
        || c >= '\uff60' && c <= '\uff9f' || c >= '\uff00' && c <= '\uff5f' || c >= '\u2160' && c <= '\u217f' )
      return true;
    return false;
  }

  private static final boolean isDBCS(String s)
  {
    int length;
    if ( s != null && (length = s.length()) > 0 )
    {
      for ( int i = 0; i < length; i++ )
      {
        if ( isDBCS(s.charAt(i)) )
          return true;
      }
      return false;
    }
    return false;
  }
  
}
