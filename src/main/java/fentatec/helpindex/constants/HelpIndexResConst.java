/*
 * Declares string keys for the button, keyword label and topic label texts, each key equal to its
 * constant name.
 */
package fentatec.helpindex.constants;

public interface HelpIndexResConst
{

	//Button labels
        public static final String ID_BUTTON_LABEL = "ID_BUTTON_LABEL";


	//Keyword Label
        public static final String ID_KEYWORD_LABEL = "ID_KEYWORD_LABEL";

	//Topic Label
        public static final String ID_TOPIC_LABEL = "ID_TOPIC_LABEL";

}
