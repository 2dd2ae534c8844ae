package lotus.graphics;

import java.awt.Container;

/**
 * Implemented by objects that are edited in place (text blocks).
 */
interface EditableObject
{

boolean startEdit(Container c, GrRender render);

/**
 * Ends an edit begun by startEdit.
 */
void endEdit(Container c, GrRender render);

} // EditableObject
