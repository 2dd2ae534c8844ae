/*
 * Keeps a sheet's styles in separate lists for text format, background, border, number and
 * protection, and answers which style applies to a cell. Most lookups walk a list from its top and
 * return the first descriptor whose range holds the cell. Text formats are the exception: several
 * descriptors are merged, and the result is shared through a second list of complete formats.
 * Adding a format, background or border can prune lower entries that the top entry covers. Row and
 * column edits are applied to the lists before the sheet adjusts, and Persist and ReadFile handle
 * the lists in the same order.
 */
package lotus.sheet;

import com.pelrara.export.FontCache;

import java.awt.Font;
import java.awt.FontMetrics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Stack;

final class StyleManager
{
	private StyleList TextFormatList = new StyleList();
	private StyleList TextFullFormatList = new StyleList();
	private StyleList BackgroundList = new StyleList();
	private StyleList BorderList = new StyleList();
	private StyleList NumberList = new StyleList();
	private StyleList ProtectionList = new StyleList();
	private Waffle parent;
	StyleManager(Waffle s)
	{
		
		parent=s;
	}
	/**
	 * Rebinds to the given Waffle and empties all six lists, including the list of complete
	 * formats, so earlier shared format objects are no longer found.
	 */
	void initialize(Waffle s)
	{
		parent=s;
		TextFormatList.removeAll();
		TextFullFormatList.removeAll();
		BackgroundList.removeAll();
		BorderList.removeAll();
		NumberList.removeAll();
		ProtectionList.removeAll();

	}
	final Waffle getWaffle(){return parent;}
	final Sheet getSheet(){return parent.getSheetCore().getSheet();}
	final NumberDescriptor getDefaultND()
	{
		return (NumberDescriptor)NumberList.getDefault();
	}

	final BackgroundDescriptor getDefaultBD()
	{
		return (BackgroundDescriptor)BackgroundList.getDefault();
	}

	final FormatDescriptor getDefaultFD()
	{
		return (FormatDescriptor)TextFormatList.getDefault();
	}

	final BorderDescriptor getDefaultBorder()
	{
		return (BorderDescriptor)BorderList.getDefault();
	}

	/**
	 * Each setDefault method marks the new descriptor as the default, then puts it in place of the
	 * current default in its list.
	 */
	final void setDefaultND(NumberDescriptor newdesc)
	{
		newdesc.setDefaultFlag(true);
		NumberList.replace(getDefaultND(),newdesc);
	}
	final void setDefaultBD(BackgroundDescriptor newdesc)
	{
		newdesc.setDefaultFlag(true);
		BackgroundList.replace(getDefaultBD(),newdesc);
	}
	final void setDefaultFD(FormatDescriptor newdesc)
	{
		newdesc.setDefaultFlag(true);
		TextFormatList.replace(getDefaultFD(),newdesc);
	}
	final void setDefaultBorder(BorderDescriptor newdesc)
	{
		newdesc.setDefaultFlag(true);
		BorderList.replace(getDefaultBorder(),newdesc);
	}
/**
 * Delegates to FontCache, so fonts with equal name, style and size come from that cache.
 */
static final Font CreateFont(String ftname,int style,int size)
{
	return FontCache.getFont(ftname,style,size);
}
	final void addND(NumberDescriptor newnd)
	{
		NumberList.add(newnd);
	}

	final void addPD(ProtectionDescriptor newpd)
	{
		ProtectionList.add(newpd);
	}
	final StyleList getProtectionList(){ return ProtectionList;}
	/**
	 * These methods only forward to the matching list, which fills the caller's two stacks.
	 */
	final void getIntersectingFormatDescriptors(Range range,Stack list,Stack remains)
	{
		TextFormatList.getIntersectingElements(range,list,remains);
	}
	final void getIntersectingBackgroundDescriptors(Range range,Stack list,Stack remains)
	{
		BackgroundList.getIntersectingElements(range,list,remains);
	}
	final void getIntersectingBorderDescriptors(Range range,Stack list,Stack remains)
	{
		BorderList.getIntersectingElements(range,list,remains);
	}
	final void getIntersectingProtectionDescriptors(Range range,Stack list,Stack remains)
	{
		ProtectionList.getIntersectingElements(range,list,remains);
	}
	final void getIntersectingNumberDescriptors(Range range,Stack list,Stack remains)
	{
		NumberList.getIntersectingElements(range,list,remains);
	}
	
	/**
	 * Builds the merged format for the cell, then swaps it for an equal entry already in the
	 * complete-format list, so cells with the same format share one object.
	 */
	final FormatDescriptor getCellFormat(int sheet,int row,int column)
	{
		return checkFullFormatList(compileCellFormat(sheet,row,column));
	}

	/* Merges all format descriptors covering the cell until every field is set */
	final FormatDescriptor compileCellFormat(int sheetno,int row,int column)
	{
		// Starts empty and takes values from each descriptor that covers the cell, walking down
		// from the top. The loop stops as soon as no field is null.
		FormatDescriptor fdtemp=new FormatDescriptor();
		FormatDescriptor fdlist;
		for(fdlist=(FormatDescriptor)TextFormatList.getTop();fdlist!=null;fdlist=(FormatDescriptor)fdlist.next)
		{	
			if(!fdlist.range.CellInRange(sheetno,row,column))
			{
				continue;
			}
			// The range is cloned first so that the later intersection changes only the merged
			// result and not a stored descriptor. With A1:D10 and then B2:B20, the merged range
			// becomes B2:B10.
			fdtemp.fillNullFields(fdlist);
			if(fdtemp.range==null)
			{
				fdtemp.range=(Range)fdlist.range.clone();
			}
			else
			{
				fdtemp.range.intersection(fdlist.range);
			}
			if(!fdtemp.hasNullFields())
			{
				fdtemp.cacheFont();
				return fdtemp;
			}
		}
		// The descriptors covering this cell left at least one field unset.
		return null;
	}

	/**
	 * Linear search with equals; an unmatched format is added and returned as the new shared
	 * instance.
	 */
	final FormatDescriptor checkFullFormatList(FormatDescriptor testfd)
	{
		FormatDescriptor fdlist;
		for(fdlist=(FormatDescriptor)TextFullFormatList.getTop();fdlist!=null;fdlist=(FormatDescriptor)fdlist.next)
		{
			if(testfd.equals(fdlist))
			{
				return fdlist;		/* Found identical format */
			}
		}
		/*else add it to TextFullFormatList */
		TextFullFormatList.add(testfd);
		return testfd;
	}

	
	/**
	 * The first matching descriptor wins, so list order decides priority.
	 */
	final BackgroundDescriptor getCellBackground(int sheetno,int row,int column)
	{
		BackgroundDescriptor bdlist;
		for(bdlist=(BackgroundDescriptor)BackgroundList.getTop();bdlist!=null;bdlist=(BackgroundDescriptor)bdlist.next)
		{
			
			if(bdlist.range.CellInRange(sheetno,row,column))
			{
				return bdlist;
			}
		}
		return null;
	}
	final NumberDescriptor GetNumberFormat(int sheetno,int row,int column)
	{
		NumberDescriptor nd;
		for(nd=(NumberDescriptor)NumberList.getTop();nd!=null;nd=(NumberDescriptor)nd.next)
		{
			if(nd.range.CellInRange(sheetno,row,column))
			{
				return nd;
			}
		}
		return null;
	}

	/**
	 * Formatting is done by the sheet's format manager; this only forwards the value, descriptor,
	 * width and metrics.
	 */
	final String FormatNumber(double val,NumberDescriptor nd,int cellwidth,FontMetrics fontmetr)
	{
		return getSheet().getFormatMgr().FormatValue(val,nd,cellwidth,fontmetr);
	}

	final void addFD(FormatDescriptor fd)
	{
		addFD(fd,true);
	}

	/**
	 * Pass false to add several descriptors before compressing once.
	 */
	final void addFD(FormatDescriptor fd,boolean compress)
	{
		TextFormatList.add(fd);
		if(compress)
		{
			compressFDList();
		}
	}
	/**
	 * Compares only the top descriptor with each one below it. If the top range contains both
	 * corners of a lower range, the fields the top sets are cleared from the lower one. The lower
	 * one is removed once all of its fields are null.
	 */
	final void compressFDList()
	{
		FormatDescriptor fd1=(FormatDescriptor)TextFormatList.getTop();
		FormatDescriptor prev=fd1;
		Range r1=fd1.range;
		if(fd1!=null)
		{
			FormatDescriptor fd2=(FormatDescriptor)fd1.next;
			while(fd2!=null)
			{
				if(r1.CellInRange(fd2.range.TopLeft) && r1.CellInRange(fd2.range.BottomRight) )
				{
					fd2.nullCorrespondingFields(fd1);
					if(fd2.allFieldsNull())
					{
						// remove returns the element after the removed one, so prev stays put and
						// the loop continues from there.
						fd2=(FormatDescriptor)TextFormatList.remove(prev,fd2);
						continue;
					}
				}
				prev=fd2;
				fd2=(FormatDescriptor)fd2.next;
			}
		}
	}

	final void addBD(BackgroundDescriptor bd)
	{
		addBD(bd,true);
	}

	final void addBD(BackgroundDescriptor bd,boolean compress)
	{
		BackgroundList.add(bd);
		if(compress)
		{
			compressBDList();
		}
	}
	/**
	 * Backgrounds are not merged field by field, so a lower descriptor fully covered by the top
	 * one is dropped whole.
	 */
	final void compressBDList()
	{
		BackgroundDescriptor bd1;
		Range r1;

		r1=((BackgroundDescriptor)BackgroundList.getTop()).range;
		StyleElement prev=(BackgroundDescriptor)BackgroundList.getTop();
		
		bd1=(BackgroundDescriptor)prev.next;
		while(bd1!=null)
		{
			if(r1.CellInRange(bd1.range.TopLeft) && r1.CellInRange(bd1.range.BottomRight))
			{
				/* Covered completely by the top descriptor */
				bd1=(BackgroundDescriptor)BackgroundList.remove(prev,bd1);
				continue;
			}
			prev=bd1;
			bd1=(BackgroundDescriptor)bd1.next;
		}
	}

	/**
	 * Drops shared formats whose refCount is 0. prev starts null so that a head entry can be
	 * removed.
	 */
	final void cleanupFullFormatList()
	{
		FormatDescriptor fd1=(FormatDescriptor)TextFullFormatList.getTop();
		FormatDescriptor prev=null;
		while(fd1!=null)
		{
			if(fd1.refCount==0)
			{
				fd1=(FormatDescriptor)TextFullFormatList.remove(prev,fd1);
				continue;
			}
			prev=fd1;
			fd1=(FormatDescriptor)fd1.next;
		}
	}
	final void addBorder(BorderDescriptor bd)
	{
		addBorder(bd,true);
	}

	final void addBorder(BorderDescriptor bd,boolean compress)
	{
		BorderList.add(bd);
		if(compress)
		{
			compressBorderList();
		}
	}
	final void compressBorderList()
	{
		BorderDescriptor bd1;
		Range r1;

		r1=((BorderDescriptor)BorderList.getTop()).range;
		StyleElement prev=(BorderDescriptor)BorderList.getTop();
		
		bd1=(BorderDescriptor)prev.next;
		while(bd1!=null)
		{
			if(r1.CellInRange(bd1.range.TopLeft) && r1.CellInRange(bd1.range.BottomRight))
			{
				/* Covered completely by the top descriptor */
				bd1=(BorderDescriptor)BorderList.remove(prev,bd1);
				continue;
			}
			prev=bd1;
			bd1=(BorderDescriptor)bd1.next;
		}
	}
	/**
	 * The first pass skips the top entry and removes every lower descriptor whose range equals r1.
	 * The top entry is then removed only if it matches and is not the default.
	 */
	final void removeRangeBorderList(Range r1)
	{
		BorderDescriptor bd1;

		StyleElement prev=(BorderDescriptor)BorderList.getTop();
		
		bd1=(BorderDescriptor)prev.next;
		while(bd1!=null)
		{
			if(r1.equals(bd1.range))
			{
				bd1=(BorderDescriptor)BorderList.remove(prev,bd1);
				continue;
			}

			prev=bd1;
			bd1=(BorderDescriptor)bd1.next;
		}
		bd1=((BorderDescriptor)BorderList.getTop());
		if(r1.equals(bd1.range))
		{
			if(bd1!=BorderList.getDefault())
			{
				BorderList.remove(null,bd1);
			}
		}
	}
	/**
	 * The count is the height of the range; rows 4 to 6 give 3. Every list is shifted before the
	 * sheet adjusts its own data.
	 */
	final void insertRows(Range range)
	{
		int rowcnt=range.BottomRight.row-range.TopLeft.row+1;
		BackgroundList.insertRows(range,rowcnt);
		TextFormatList.insertRows(range,rowcnt);
		NumberList.insertRows(range,rowcnt);
		BorderList.insertRows(range,rowcnt);
		ProtectionList.insertRows(range,rowcnt);
		getWaffle().getSheet().adjustInsertRows(range);

	}
	/**
	 * The count is the width of the range; columns 2 to 5 give 4.
	 */
	final void insertCols(Range range)
	{
		int colcnt=range.BottomRight.column-range.TopLeft.column+1;
		BackgroundList.insertCols(range,colcnt);
		TextFormatList.insertCols(range,colcnt);
		NumberList.insertCols(range,colcnt);
		BorderList.insertCols(range,colcnt);
		ProtectionList.insertCols(range,colcnt);
		getWaffle().getSheet().adjustInsertColumns(range);

	}
	/**
	 * Same order as inserts: all lists first, then the sheet.
	 */
	final void deleteRowsOrCols(Range range,boolean rows)
	{
		BackgroundList.deleteRowsOrCols(range,rows);
		TextFormatList.deleteRowsOrCols(range,rows);
		NumberList.deleteRowsOrCols(range,rows);
		BorderList.deleteRowsOrCols(range,rows);
		ProtectionList.deleteRowsOrCols(range,rows);
		getWaffle().getSheet().adjustDeleteRowsOrCols(range, rows);
	}

	/**
	 * Only the background, text format and number lists swap; borders and protection stay with
	 * their positions.
	 */
	final void exchangeCells(int sheet1,int row1,int col1,int sheet2,int row2,int col2)
	{
		Cell cell1=new Cell(sheet1,row1,col1);
		Cell cell2=new Cell(sheet2,row2,col2);

		BackgroundList.exchangeCells(cell1,cell2);
		TextFormatList.exchangeCells(cell1,cell2);
		NumberList.exchangeCells(cell1,cell2);
	}

	/**
	 * ReadFile must read the lists in exactly this order.
	 */
	final void Persist(DataOutputStream dataStream)throws IOException
	{
		TextFormatList.Persist(dataStream);
		BackgroundList.Persist(dataStream);
		BorderList.Persist(dataStream);
		NumberList.Persist(dataStream);
		ProtectionList.Persist(dataStream);
	}

	/**
	 * Each list gets its own integer, which is passed to StyleList.Read unchanged. Read errors
	 * surface as IOException; the method otherwise returns true.
	 */
	final boolean ReadFile(DataInputStream di)throws IOException
	{
		TextFormatList.Read(di,3);
		BackgroundList.Read(di, 0);
		BorderList.Read(di,1);
		NumberList.Read(di,2);
		ProtectionList.Read(di,4);
		return true;
	}

}
