package lotus.wp.ifx;

/**
 * Looks up text by numeric ID; InitStringTable must run first.
 */
public interface IStringTable {
     public void InitStringTable();
     public String GetString(int nID);
     public String GetError(int nID);

}
