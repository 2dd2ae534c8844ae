package symantec.itools.db.net;

/** A numeric field. Its value comes as one NetData object. */
public abstract class NumberField extends Field {
}
