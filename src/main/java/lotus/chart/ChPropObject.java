package lotus.chart;

/**
 * One entry of ChPropTable: a property's name, the type its value is parsed as, and the id the
 * chart handles it by.
 */
class ChPropObject
{
    /**
     * Fields are set only here and have no setters, so an entry never changes after it is built.
     */
    public ChPropObject(String name, int type, int id)
    {
        m_name = name;
        m_type = type;
        m_id = id;
    }

    public String getProperty()
    {
        return m_name;
    }

    public int getType()
    {
        return m_type;
    }

    public int getId()
    {
        return m_id;
    }

    private String m_name;
    private int m_type;
    private int m_id;
}
