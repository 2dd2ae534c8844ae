package lotus.sheet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItemAddedEvent;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemRevokedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusEventListener;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.util.Debug;

// InfoBus producer and consumer for the named ranges of a sheet

class ShDataItems
        implements InfoBusEventListener,
            DataItemChangeListener,
            InfoBusDataConsumer,
            InfoBusDataProducer
{
    private Sheet m_Sheet;
    private Waffle m_waffle;

    private Vector m_dataItems;
    private InfoBusMemberSupport m_IBHolder;

    // separate locks for consumer and producer actions
    private Object m_ConsumerDataLock = new Object();
    private Object m_ProducerDataLock = new Object();

    // if a file import read is in progress we need to suppress InfoBus consumer
    // events
    private boolean m_FileReadInProgress = false;


    ShDataItems(Sheet sheet, Waffle waffle)
    {
        m_dataItems = new Vector(5, 5);
        m_Sheet = sheet;
        m_waffle = waffle;
    }

    ////////////////////////////////////////////////////////////////////////////
    // sheet/infobus plumbing


    public void init()
    {
        // for InfoBusMember implementations use InfoBusMemberSupport to handle
        // most of the InfoBusMember logic.
        m_IBHolder = new InfoBusMemberSupport(m_Sheet);

        // Add the sheet to InfoBus property change listeners.
        m_IBHolder.addInfoBusPropertyListener(m_Sheet);
    }


    public void start()
    {
        try {
            // join the InfoBus
            m_IBHolder.joinInfoBus(m_Sheet);
        }
        catch(InfoBusMembershipException e) {
            Debug.println(
                "Sheet data item warning: joinInfoBus failed because InfoBus already set: "
                + e.toString());
        }
        catch(PropertyVetoException e) {
            Debug.println(
                "Sheet data item warning: joinInfoBus failed because start was vetoed: "
                + e.toString());
            }
    }


    public void stop()
    {
        try {
            // leave the InfoBus.
            m_IBHolder.leaveInfoBus();
        }
        catch(InfoBusMembershipException e) {
            // if we caught an exception, take no action.
        }
        catch(PropertyVetoException e) {
            // if we caught an exception, take no action.
        }
    }


    // respond when our InfoBus property changes
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("InfoBus")) {
            // check if we generated the event
            if (evt.getSource() == m_Sheet) {

                // we have changed our own InfoBus reference.  Switch the
                // data-related listeners of the old InfoBus to the new one.
                InfoBus oldIBus = null;
                InfoBus newIBus = null;

                Object oldVal = evt.getOldValue();
                Object newVal = evt.getNewValue();

                // Identical old and new values, both null included, leave nothing to rewire.
                if (oldVal == newVal) {
                    return; // same as before
                }
                else if (oldVal != null && oldVal instanceof InfoBus) {
                    oldIBus = (InfoBus)oldVal;
                }

                if (newVal != null && newVal instanceof InfoBus) {
                    newIBus = (InfoBus)newVal;
                }

                // unhook the old infobus
                if (oldIBus != null) {
                    // Leaving the old bus before joining the new one keeps this object from being
                    // registered on both.
                    oldIBus.removeDataProducer(this);
                    oldIBus.removeDataConsumer(this);
                }

                // register as producer and consumer on the new bus
                if(newIBus != null) {
                    try {
                        newIBus.addDataProducer(this);
                        newIBus.addDataConsumer(this);
                    }
                    catch(Exception e) {
                        System.err.println(
                            "SimpleDataProducer.propertyChange Error" + e);
                    }
                }
            }
        }
    }


    /**
     * A deleted sub-item arrives with a changed item other than the source and is handled as a
     * data change. Only a deletion or revocation of the source itself unlinks the range. Both
     * paths act on the first range linked to that source only.
     */
    public void dataItemChange(DataItemChangeEvent evt)
    {
        // value changes, additions and deletions of sub-items refresh the
        // linked range
        if (evt instanceof DataItemValueChangedEvent
            || evt instanceof DataItemAddedEvent
            || (evt instanceof DataItemDeletedEvent
                && evt.getSource() != evt.getChangedItem()))
        {
            synchronized (m_ConsumerDataLock) {
                notifyDataItemChanged(evt);
            }
        }
        // the item itself was deleted or revoked: unlink it
        else
        if ((evt instanceof DataItemDeletedEvent
            || evt instanceof DataItemRevokedEvent)
            && evt.getSource() != null)
        {
        // find our link by import item to evt.getSource() and release it
            for (int i= 0; i < m_dataItems.size(); i++) {
                ShDataItem dataItem = (ShDataItem) m_dataItems.elementAt(i);
                Range range = dataItem.getRange();

                if (range.getImportDataItem() == evt.getSource()) {

                    range.isImportRange(false);       // accept normal changes
                    range.setImportDataItem(null);    // no longer linked

                    // stop listening to the source
                    if (evt.getSource() instanceof DataItemChangeManager) {
                        ((DataItemChangeManager)evt.getSource())
                            .removeDataItemChangeListener(this);
                    }

                    // Stops at the first range linked to this source; any further range linked to
                    // the same source stays linked.
                    return;                      // only allow one of these
                }
            }
        }
    }


    /**
     * Announcements are ignored while a file read is running, until publishQueuedItems clears the
     * flag. Only a name that already exists as a named range is requested and bound.
     */
    public void dataItemAvailable(InfoBusItemAvailableEvent evt)
    {
        // ignore if we fired this event
        if (evt.getSource() == this || m_FileReadInProgress) {
            return;
        }

        // see if we have this item's name in our spreadsheet
        String name = evt.getDataItemName();

        NamedRange linkSite =
            m_waffle.getCellArray()
                .NamedRanges.findEntryByName(name);

        if (linkSite != null) {
            // request item and bind it
            Object newDataSrc = evt.requestDataItem(this);

            // The item is requested outside the consumer lock; only the import runs under it. A
            // null answer leaves the range untouched.
            synchronized (m_ConsumerDataLock) {
                if (newDataSrc != null) {
                    importDataItemToRange(newDataSrc, linkSite);
                }
            }
        }
    }


    /**
     * Matches by range name rather than by linked source, and releases only the first matching
     * entry.
     */
    public void dataItemRevoked(InfoBusItemRevokedEvent evt)
    {
        // ignore if we fired this event
        if (evt.getSource() == this) return;

        String revokeName = evt.getDataItemName();

        // release the first data item bound to the revoked name
        for (int i = 0; i < m_dataItems.size(); i++) {
            ShDataItem dataItem = (ShDataItem) m_dataItems.elementAt(i);
            NamedRange range = dataItem.getRange();

            if (!range.getName().equals(revokeName)) {
                continue;
            }

            // enable sheet updates and break live item link
            range.isImportRange(false);
            range.setImportDataItem(null);

            // look the item up on the bus to stop listening to it
            Object dataItem2 = getInfoBus().findDataItem(revokeName, this);

            if (dataItem2 != null
                && dataItem2 instanceof DataItemChangeManager)
            {
                ((DataItemChangeManager) dataItem2).
                    removeDataItemChangeListener(this);
            }

            break;
        }
    }


    public void dataItemRequested(InfoBusItemRequestedEvent evt)
    {
        // nothing to serve for a null request
        if (evt == null) {
            return;
        }

        // Requests raised by the sheet or by this object are ignored, so the sheet never answers
        // itself. A name with no named range yields a null item.
        if ((evt.getSource() != m_Sheet)
            && (evt.getSource() != this)
           )
        {
            // look up the requested name among the sheet's named ranges,
            // creating a data item for it if needed
            evt.setDataItem(findOrCreateDataItem(evt.getDataItemName()));
            }
    }

    ////////////////////////////////////////////////////////////////////////////
    // live data support methods


    // caller holds the consumer lock
    private void notifyDataItemChanged(DataItemChangeEvent evt)
    {
        // reimport into the range linked to the changed source
        for (int i= 0; i < m_dataItems.size(); i++) {
            ShDataItem dataItem = (ShDataItem)m_dataItems.elementAt(i);
            Range range = dataItem.getRange();

            // Only the first range linked to the changed source is reimported.
            if (range.getImportDataItem() == evt.getSource()) {
                importDataItemToRange(evt.getSource(), range);
                return;
            }
        }
    }


    // name to item lookup; creates an item for an existing named range
    private ShDataItem findOrCreateDataItem(String name)
    {
        // An item is created only for an existing named range and, with caRecompute true, is
        // published at once when a bus is present. Otherwise null is returned.
        ShDataItem dataItem = findDataItem(name);

        if (dataItem == null) {
            NamedRange linkSite =
                m_waffle.getCellArray()
                    .NamedRanges.findEntryByName(name);

            if (linkSite != null) {
                // add data items to collection
                dataItem = addDataItem(linkSite, true);
            }
        }

        return dataItem;
    }



    // name to item lookup; the last match wins
    ShDataItem findDataItem(String name)
    {
        // The last match wins, while dataItemRevoked releases the first match, so with duplicate
        // names the two can pick different entries.
        ShDataItem foundItem = null;

        for (int i= 0; i < m_dataItems.size(); i++) {
            ShDataItem dataItem = (ShDataItem)m_dataItems.elementAt(i);

            if (dataItem.getRange().getName().equals(name)) {
                foundItem = dataItem;
            }
        }

        return foundItem;
    }


    // range to item lookup
    ShDataItem findDataItemByCoords(Range range, boolean onlyUserNames)
    {
        for (int i= 0; i < m_dataItems.size(); i++) {
            ShDataItem dataItem = (ShDataItem)m_dataItems.elementAt(i);

            // optionally only handle deliberately named DataItem
            if (dataItem.getRange().equals(range)) {
                if (!onlyUserNames || dataItem.isUserNamed()) {
                    return dataItem;
                }
            }
        }

        return null;
    }




    // range add support
    ShDataItem addDataItem(
        NamedRange lkRange,
        NamedRange oldRange,
        String sName,
        boolean caRecompute)
    {
        ShDataItem newDataItem = null;

        if (oldRange != null) {
            // existing range was changed: find its item by name
            newDataItem = findDataItem(sName);

            // When no item carries sName, the changed range is not tracked and null is returned.
            if (newDataItem != null) {
                newDataItem.setRange(lkRange);  // item now tracks the new range

                // pass on range change to items
                int cRows = lkRange.BottomRight.row - lkRange.TopLeft.row + 1;
                // Sizes are inclusive counts, so rows 2 to 4 give 3.
                int lRows = oldRange.BottomRight.row - oldRange.TopLeft.row + 1;

                int cCols = lkRange.BottomRight.column - lkRange.TopLeft.column
                    + 1;
                int lCols = oldRange.BottomRight.column
                    - oldRange.TopLeft.column + 1;

                // Row count decides first and columns only break a tie: going from 3x4 to 4x2
                // counts as bigger, and from 5x3 to 5x2 as smaller.
                if (cRows > lRows || (cRows == lRows && cCols > lCols)) {
                    newDataItem.sizeBigger();
                }
                else if (cRows < lRows || (cRows == lRows && cCols < lCols)) {
                    newDataItem.sizeSmaller();
                }
                // same size but moved
                else if (lkRange.TopLeft.row != oldRange.TopLeft.row
                    || lkRange.TopLeft.column != oldRange.TopLeft.column)
                {
                    // A same-size range at a new position is reported only as a data change.
                    newDataItem.dataChanged();
                }

                // Listeners are told only when caRecompute is set, even after a resize.
                if (caRecompute) {
                    newDataItem.tellListeners();
                }
            }
        }
        else {
            newDataItem = addDataItem(lkRange, caRecompute);
        }

        return newDataItem;
    }

    // named range add support
    ShDataItem addDataItem(NamedRange lkRange, boolean caRecompute)
    {
        // Without a bus, or with caRecompute false, the item stays unregistered until
        // publishQueuedItems.
        ShDataItem sdi =
            new ShDataItem(
                this,
                m_waffle.getCellArray(),
                lkRange,
                lkRange.getName());

        m_dataItems.addElement(sdi);

        // publish right away if there is a bus
        if (getInfoBus() != null && caRecompute) {
            publishItem(sdi);
        }

        return sdi;
    }


    void publishQueuedItems()
    {
        if (getInfoBus() != null) {
            for (int i= 0; i < m_dataItems.size(); i++) {
                ShDataItem dataItem = (ShDataItem)m_dataItems.elementAt(i);

                // An item that imported a same-named bus item instead of registering stays
                // unregistered and is tried again on the next call.
                if (!dataItem.isRegistered()) {
                    publishItem(dataItem);
                }
            }
        }

        // The flag is cleared even without a bus, so consumer events resume after a read.
        m_FileReadInProgress = false;
    }


    // publish support: import instead if the bus already has an item of that name
    private void publishItem(ShDataItem dataItem)
    {
        NamedRange range = dataItem.getRange();

        // check if an external port has same name and adopt data source
        Object dataSrc = getInfoBus().findDataItem(range.getName(), this);

        // The range becomes a consumer of the existing item instead of a second producer under the
        // same name.
        if (dataSrc != null) {
            importDataItemToRange(dataSrc, range);
        }
        else {
            dataItem.registerOnBus();
        }
    }


    // range add support
    void addDataItem(ShDataItem dataItem)
    {
        m_dataItems.addElement(dataItem);
    }


    // range remove support
    void removeDataItem(ShDataItem dataItem)
    {
        NamedRange nRange = dataItem.getRange();

        // revoke the name on the bus when the sheet published it as a producer
        if (nRange != null && dataItem.isRegistered() && getInfoBus() != null) {
            // The revoke is fired only for items this sheet registered on the bus.
            synchronized (m_ProducerDataLock) {
                getInfoBus().fireItemRevoked(nRange.getName(), this);
            }
        }

        m_dataItems.removeElement(dataItem);
    }


    // notification support: notify the data items whose range holds the change
    void dataChanged(Cell cell)
    {
        dataChanged(cell.sheet, cell.row, cell.column);
    }

    void dataChanged(Range range)
    {
        for (int i= 0; i < m_dataItems.size(); i++) {
            ShDataItem dataItem = (ShDataItem)m_dataItems.elementAt(i);

            if (dataItem.getRange().hasIntersection(range)) {
                // Exceptions from one item are swallowed so the remaining items are still
                // notified.
                try {
                    dataItem.dataChanged();
                }
                catch(Exception e) {
                }
            }
        }
    }

    void dataChanged(int nSheet, int nRow, int nCol)
    {
        for (int i= 0; i < m_dataItems.size(); i++) {
            ShDataItem dataItem = (ShDataItem)m_dataItems.elementAt(i);

            if (dataItem.getRange().CellInRange(nSheet, nRow, nCol)) {
                try {
                    dataItem.dataChanged();
                }
                catch(Exception e) {
                }
            }
        }
    }


    // broadcast support
    void tellListeners()
    {
        for (int i= 0; i < m_dataItems.size(); i++) {
            ShDataItem dataItem = (ShDataItem)m_dataItems.elementAt(i);

            // Exceptions from one item are swallowed so the remaining items are still told.
            try {
                dataItem.tellListeners();
            }
            catch(Exception e) {
            }
        }
    }


    // announce the item as available on the bus
    void tellBusListeners(ShDataItem dataItem)
    {
        synchronized (m_ProducerDataLock) {
            getInfoBus().fireItemAvailable(dataItem.getName(), this);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Import methods


    // Internal routine to be called when a reference to an existing DataItem
    // must be added to the already-established target range
    private void importDataItemToRange(Object dataItem, Range imTarget)
    {
        // The range is marked as importing before any cell is written. The mark is cleared again
        // when the source offers neither access type, and the item is then not linked.
        imTarget.isImportRange(true);

        if (dataItem instanceof ImmediateAccess) {
            // A single value lands in the top-left cell only, whatever the size of the range.
            Cell cdrPos = imTarget.TopLeft;

            try {
                // import one value
                m_waffle.createCell(
                    ((ImmediateAccess) dataItem).getValueAsString(),
                    cdrPos.sheet,
                    cdrPos.row,
                    cdrPos.column);
            }
            catch(Exception e) {
            }
        }
        else
        if (dataItem instanceof ArrayAccess) {

            // spreadsheet array ranges have explicit (non) rubber property
            if (imTarget.isRubber()) {
                importDataItemToRubberRange(dataItem, imTarget);
            }
            else {
                importDataItemToSimpleRange(dataItem, imTarget);
            }
        }
        else {
            imTarget.isImportRange(false);
            return;
        }

        // The item is linked even when the rubber import returned early for a source that is not
        // two-dimensional.
        imTarget.setImportDataItem(dataItem);

        // This listener routes later source changes back through dataItemChange.
        if (dataItem instanceof DataItemChangeManager) {
            ((DataItemChangeManager)dataItem).addDataItemChangeListener(this);
        }

        m_waffle.drawCells();
    }


    // resize a rubber range to the source's row count, then import
    private void importDataItemToRubberRange(Object src, Range imTarget)
    {
        // only two dimensional sources are imported
        if (src instanceof ArrayAccess) {
            int[] srcDimensions = ((ArrayAccess) src).getDimensions();

            // Any source that is not two-dimensional leaves the range unchanged.
            if (srcDimensions.length != 2) {
                return;
            }

            // The range is resized so its row count equals the source's first dimension. Rows 10
            // to 12 (3 rows) grow by 2 for a 5-row source and shrink by 2 for a 1-row source.
            int tgtSize = imTarget.BottomRight.row - imTarget.TopLeft.row + 1;

            if (tgtSize != srcDimensions[0]) {
                growRubberRange(
                    imTarget,
                    srcDimensions[0] - tgtSize);
            }

            importDataItemToSimpleRange(src, imTarget);
            return;
        }

        return;
    }


    // grow or shrink a range by rows, copying formulas of its last row down
    private void growRubberRange(Range oldBndry, int deltaRow)
    {
        // compute new named range boundaries
        Range newBndry = new Range(oldBndry);
        // Copies are taken before any rows move, so the later steps work from the original
        // boundary.
        Range oldBndryCopy = new Range(oldBndry);

        // deltaRow may be negative; only the bottom row moves.
        newBndry.BottomRight.row += deltaRow;

        CellArray ca = m_waffle.getCellArray();
        StyleManager sm = m_waffle.getStyleManager();

        if (deltaRow > 0) {
            // insert the new rows below the range
            Cell rubberTopLeft = new Cell(
                oldBndryCopy.BottomRight.sheet,
                oldBndryCopy.BottomRight.row + 1,
                oldBndryCopy.TopLeft.column);

            // With the range ending at row 12 and deltaRow 2, rows 13 to 14 are inserted across
            // the range's columns.
            Cell rubberBottomRight = new Cell(
                oldBndryCopy.BottomRight.sheet,
                oldBndryCopy.BottomRight.row + deltaRow,
                oldBndryCopy.BottomRight.column);

            Range r1 = new Range(rubberTopLeft, rubberBottomRight);
            Range r2 = new Range(rubberTopLeft, rubberBottomRight);

            ca.InsertRow(r1);
            // Cell contents and styles are shifted by separate calls and must cover the same rows.
            sm.insertRows(r2);

            ca.ResizeRanges(oldBndryCopy, newBndry, true);
        }
        else {
            ca.ResizeRanges(oldBndryCopy, newBndry, true);

            // deltaRow is negative: delete the rows after the new bottom row
            Cell rubberTopLeft = new Cell(
                oldBndryCopy.BottomRight.sheet,
                oldBndryCopy.BottomRight.row + deltaRow + 1,
                oldBndryCopy.TopLeft.column);

            // With the range ending at row 12 and deltaRow -2, rows 11 to 12 are deleted.
            Cell rubberBottomRight = new Cell(
                oldBndryCopy.BottomRight.sheet,
                oldBndryCopy.BottomRight.row,
                oldBndryCopy.BottomRight.column);

            Range r1 = new Range(rubberTopLeft, rubberBottomRight);
            Range r2 = new Range(rubberTopLeft, rubberBottomRight);

            ca.DeleteRow(r1);
            sm.deleteRowsOrCols(r1, true);
        }

        // copy formulas of the last row into the new rows
        if (deltaRow > 0) {
            Range lastRow = new Range(oldBndryCopy);
            Range newRowRange = new Range(newBndry);

            // lastRow now covers only the old bottom row; newRowRange covers only the inserted
            // rows.
            lastRow.TopLeft.row = lastRow.BottomRight.row;
            newRowRange.TopLeft.row = oldBndryCopy.BottomRight.row + 1;

            for (CellIter cellIter = new CellIter(ca, lastRow, 1);
                cellIter != null; )
            {
                // The loop ends only when the iterator returns null.
                Cell tstCell = cellIter.nextCell();
                if (tstCell == null) {
                    break;
                }
                // Only formula cells are copied down; constants in the last row are not repeated.
                if (!(tstCell instanceof FormulaCell)) {
                    continue;
                }

                // Each formula is copied into its own column of every new row.
                Range copyCell = new Range(tstCell, tstCell);

                // limit the target to this cell's column
                newRowRange.TopLeft.column = tstCell.column;
                newRowRange.BottomRight.column = tstCell.column;

                ca.copy(copyCell, newRowRange, true);
            }
        }
    }



    // import source into range, row by row, skipping empty values
    private void importDataItemToSimpleRange(Object src, Range imTarget)
    {
        imTarget.RangeScanReset();

        // switch calc mode while importing; restored below
        int savedCalcMode = m_waffle.CA.getCalcMode();
        m_waffle.CA.setCalcMode(1);

        try {
            if (src instanceof ArrayAccess) {
                ArrayAccess dataArray = (ArrayAccess)src;
                // Only the last two dimensions are walked, as row and column; any earlier
                // coordinates stay 0.
                int[] dims = dataArray.getDimensions();
                int nDims = dims.length;
                Cell BottomRight = imTarget.BottomRight;
                Cell TopLeft = imTarget.TopLeft;

                // Array order working coord
                int[] cdrCoord = new int[nDims];

                // worksheet coords
                int cdrPage = TopLeft.sheet;
                int cdrRow = TopLeft.row;
                int cdrCol = TopLeft.column;

                boolean importFinished = false;

                // Cells are filled row by row, and each direction stops at the smaller of the
                // range and the array. A 3x2 range fed a 2x4 array gets 2 rows of 2 values.
                while (!importFinished) {
                    ImmediateAccess dataItemElem =
                        (ImmediateAccess)dataArray.getItemByCoordinates(
                            cdrCoord);

                    // get element handle and populate a cell, skipping nuls
                    String sValue = dataItemElem.getValueAsString();

                    // Empty values are skipped, so the cell keeps whatever it already held.
                    if (sValue.length() != 0) {
                        try {
                            m_waffle.createCell(
                                sValue,
                                cdrPage,
                                cdrRow,
                                cdrCol);
                        }
                        catch(Exception e) {
                        }
                    }

                    // bump coords: next column first
                    if (cdrCol < BottomRight.column
                        && cdrCoord[nDims - 1] < dims[nDims - 1] - 1)
                    {
                        cdrCoord[nDims - 1]++;
                        cdrCol++;
                    }
                    // then start of next row
                    else
                    if (cdrRow < BottomRight.row && nDims > 1
                        && cdrCoord[nDims - 2] < dims[nDims - 2] - 1)
                    {
                        cdrCoord[nDims - 1] = 0;
                        cdrCol = TopLeft.column;

                        cdrCoord[nDims - 2]++;
                        cdrRow++;
                    }
                    // done: end outer loop
                    else {
                        importFinished = true;
                    }
                }
            }
        }
        finally {
            // The calc mode is restored and a recompute forced even when the import throws.
            m_waffle.CA.setCalcMode(savedCalcMode);
            m_waffle.CA.Recompute = true;
            m_waffle.CA.compute();
        }
    }

    InfoBus getInfoBus()
    {
        return m_IBHolder.getInfoBus();
    }

    void setInfoBus(InfoBus ibus) throws PropertyVetoException
    {
        m_IBHolder.setInfoBus(ibus);
    }

    void addInfoBusListener(VetoableChangeListener l)
    {
        m_IBHolder.addInfoBusVetoableListener(l);
    }

    void removeInfoBusListener(VetoableChangeListener l)
    {
        m_IBHolder.removeInfoBusVetoableListener(l);
    }

    void addInfoBusListener(PropertyChangeListener l)
    {
        m_IBHolder.addInfoBusPropertyListener(l);
    }

    void removeInfoBusListener(PropertyChangeListener l)
    {
        m_IBHolder.removeInfoBusPropertyListener(l);
    }

    // Waffle back pointer: used to access CellArray
    Waffle getWaffle()
    {
        return m_waffle;
    }

    void reset()
    {
        // remove all data items, iterating over a copy
        Enumeration e = ((Vector)m_dataItems.clone()).elements();

        // Walks a clone because removeDataItem removes entries from m_dataItems.
        while (e.hasMoreElements()) {
            ShDataItem sdi = (ShDataItem)e.nextElement();

            removeDataItem(sdi);
        }
    }

    void setInRead(boolean state)
    {
        // While true, dataItemAvailable ignores announcements; publishQueuedItems resets it.
        m_FileReadInProgress = state;
        return;
    }
}
