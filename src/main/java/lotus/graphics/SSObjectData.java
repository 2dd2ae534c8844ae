/*
 * Holds an object's slide-show settings and moves them to and from a presentation stream. The
 * no-argument constructor sets action to 255, and the copy constructor copies every field. read
 * and write handle eleven shorts and one int in the same fixed order, and write wraps them in a
 * RECTYPE_SSOBJ_MAIN record.
 */
package lotus.graphics;

import java.io.IOException;

class SSObjectData 
	{
	short action;
	short playPriority;
	short transition;
	short bHyperMedia;
	short nHyperMovieOpt;
	short bAutoMedia;
	short TriggerKey;
	short bClick;
	int Delay;
	short bulletBuild;
	short disabled;
	short jumpPage;

	SSObjectData()
		{
		action = 255;
		}

	SSObjectData(SSObjectData objdata)
		{
		action = objdata.action;
		playPriority = objdata.playPriority;
		transition = objdata.transition;
		bHyperMedia = objdata.bHyperMedia;
		nHyperMovieOpt = objdata.nHyperMovieOpt;
		bAutoMedia = objdata.bAutoMedia;
		TriggerKey = objdata.TriggerKey;
		bClick = objdata.bClick;
		Delay = objdata.Delay;
		bulletBuild = objdata.bulletBuild;
		disabled = objdata.disabled;
		jumpPage = objdata.jumpPage;
		}

	void read(PresDataInputStream infile) throws IOException
		{
		action = infile.readShort();
		playPriority = infile.readShort();
		transition = infile.readShort();
		bHyperMedia = infile.readShort();
		nHyperMovieOpt = infile.readShort();
		bAutoMedia = infile.readShort();
		TriggerKey = infile.readShort();
		bClick = infile.readShort();
		Delay = infile.readInt();
		bulletBuild = infile.readShort();
		disabled = infile.readShort();
		jumpPage = infile.readShort();
		}

	void write(PresDataOutputStream outf) throws IOException
		{
		outf.startRec(RecType.RECTYPE_SSOBJ_MAIN);
		// A bullet build forces disabled to 0, priority to 9999, transition to 1 and click to 1
		// before writing. The object's own fields are changed, not just the output.
		if ( bulletBuild != 0 )
			{
			disabled = 0;
			playPriority = (short)9999;
			transition = 1;
			bClick = 1;
			}
		outf.writeShort(action);
		outf.writeShort(playPriority);
		outf.writeShort(transition);
		outf.writeShort(bHyperMedia);
		outf.writeShort(nHyperMovieOpt);
		outf.writeShort(bAutoMedia);
		outf.writeShort(TriggerKey);
		outf.writeShort(bClick);
		outf.writeInt(Delay);
		outf.writeShort(bulletBuild);
		outf.writeShort(disabled);
		outf.writeShort(jumpPage);
		outf.endRec();
		}
	
	}
