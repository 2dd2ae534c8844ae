package lotus.fc.ic;

/**
 *
 * An interface implemented by objects which can be used to convert
 * generic action events into supported property changes or commands.
 *
 * @see lotus.fc.ic.Selection
 * @see lotus.fc.ic.DefaultUICommander
 */


public interface Commander
{
   /**
    * Returned by a Commander if an IDString value could not be converted
    * to a Commander command ID. This command might not have been implemented
    * by the Commander.
    */
   public static final int UNKNOWN_ID = -1;
   /**
    * This id represents the close command.
    */
   public static final int ID_CLOSE = -2;
   /**
    * This id represents the cancel command.
    */
   public static final int ID_CANCEL = -3;

   /**
    * This id represents the ok command.
    */
   public static final int ID_OK = -4;

   /**
    * Given a command ID, the action is executed in Commander behavior.
    * <p>Prior to doCommand you may optionally query a commander for the
    * appropriate options, queries are directed to getPropertyOptions().
    * For simple commands no value is needed, doCommand(ID_FOO) would
    * immediately be called.
    *
    * @param id The command ID for the command to be executed.
    *
    * @return The resulting value, null if not applicable.
    */
   public Object doCommand(int id);

   /**
    * Given a command ID and an applicable Object, the action is executed with
    * doCommand in Commander behavior. <p>Prior to doCommand you may optionally
    * query a commander for the appropriate options, queries are directed to
    * getPropertyOptions().
    *
    * @param id The command ID for the command to be executed.
    *
    * @param attribute the object used to execute the command.
    *
    * @return The resulting value, null if not applicable.
    */
   public Object doCommand(int id, Object attribute);


   /**
    * Given an id, the corresponding implemented Commander property value is
    * returned. Null will be returned for commands which aren't properties.
    *
    * @param id the ID to be used for for getting the property value.
    *
    * @return The resulting value.
    */
   public Object getProperty(int id);

   /**
    * Given an id and an applicable value, the corresponding property will be set.
    * This must be implemented if getProperty for commands which are properties is
    * implemented.
    *
    * @param id the ID to be used to identify the property value to be changed.
    * @param property the new value to be used for this id.
    */
   public void setProperty(int id, Object property);

   /**
    * Given an id, Commander options queries are directed to getPropertyOptions().
    *
    * @param id  the ID to be used for for getting the property value to query for.
    * @param modifier the type modifier to query for supported options.
    *
    * @return The resulting value.
    */
   public Object getPropertyOptions(int id, int modifier);

   /**
    * Some of the components which represent a commander will have an abstract
    * version of the ID. This method takes a String representation of the
    * commander ID. The strings will be specific to the Commander implementation.
    *
    * @param commandIDString the abstract text string used to represent the command
    * used to execute the command.
    *
    * @return The resulting"abstracted" command ID.
    */
   public int getIDFromString(String commandIDString);

   /**
    * This sets the selection that the Commander will use. Commanders do not
    * have to use the selection object exclusively. They may have their own selection.
    *
    * @param selection the selection going to be used by the commands executed
    * in this commander.
    */
   public void setSelection(Selection selection);

   /**
    * Returns the selection that the Commander uses.
    *
    * @return the selection that this commander uses.
    */
   public Selection getSelection();



   /**
    * This method is used for setting the CommanderOwner.
    *
    * @param owner the new commanderOwner.
    */
   public void setCommanderOwner( CommanderOwner owner );

   /**
    * Returns the CommanderOwner.
    *
    * @return The current commanderOwner.
    */
   public CommanderOwner getCommanderOwner();
}
