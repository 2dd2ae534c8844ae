package lotus.fc.ic;

public interface LotusValueWidget
{
    // This is a marker interface.
}
