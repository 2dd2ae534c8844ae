package lotus.wp.ifx;

//  This is a cursor for document traversal and editing routines.
//  All of these methods are mostly to a flat document model that allows
//  for simple traversal.
public interface IWPCursor {

    // Begin(ScopeOfSearch)
    // types of scope
    public static final int DOCUMENT = 1;
    /**
     * These scope values are passed to Begin, End, Next and Prev.
     */
    public static final int PAGE = 2;
    public static final int PARAGRAPH = 3;
    public static final int WORD = 4;
    public static final int CHARACTER = 5;
    public static final int SELECTION = 6;


    // Escape object types: Only used for Get/Poke/PeekEscape
    public static final int CLICKHERE = 1;
    /**
     * These numbers overlap the scope constants, so they are only valid as escape types.
     */
    public static final int PAGENO = 2;
    public static final int IMAGE  = 3;
    public static final int DATE   = 4;
    public static final int HORZRULE = 5;
    public static final int MARKER = 6;
    public static final int ANCHOR = 7;

    public boolean Begin(int ScopeOfSearch);
    public boolean End(int ScopeOfSearch);
    public boolean Next(int ScopeOfSearch);
    public boolean Prev(int ScopeOfSearch);
    public boolean Find( String findStr);
    public boolean Goto( int PageNo, String PortionOfName);
    public String[] Enumerate(int ObjectType);

    // This returns the page number within a document the cursor is on
    public int WhatPage();


    // input
    public boolean Type(String inputString);
    public boolean BackSpace();
    public boolean Enter();
    
    // motion
    public boolean Left( boolean Select);
    public boolean Right(boolean Select);
    public boolean Up( boolean Select);
    public boolean Down( boolean Select);
    public boolean Home( boolean Select);
    public boolean End( boolean Select);
    
    // output
    public String Get( int Type);
    
    public String PeekEscape(int Type, String Name);
    public boolean PokeEscape(int Type, String Name, String Value);
}
