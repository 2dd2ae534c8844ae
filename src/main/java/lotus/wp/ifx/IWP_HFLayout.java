package lotus.wp.ifx;

// This interface defines how to retrieve information about the 
// header/footer layout associated with a page layout.

public abstract interface IWP_HFLayout extends IWP_BaseLayout {}
