package fentatec.helpindex;

/**
	Objects of this class encapsulate the 
	description and URL (of page) of a keyword
*/

class KeywordDescription
{
	private String url;
	private String desc;
	
	public KeywordDescription(String url, String desc)
	{
		// Trimmed here, so both values must be non-null.
		this.url 	= url.trim();
		this.desc 	= desc.trim();
	}

	public String getURL()
	{
		return url;
	}

	public String getDescription()
	{
		return desc;
	}
}
