/*
 * Pairs an MPX task field number with a master data constant and holds that column's text for the
 * current task record; static helpers reach an entry in a list of these by index.
 */
package lotus.scheduler.filters.mpx;

import java.util.Vector;

class CMasterField
{
// Holds an MPX task field number, its tbird task field reference
// and the field data.

        int m_wMPXTaskField;                // MPX task field number
        int m_mstrDatConst;                   // Tbird task field reference

        StringBuffer m_sData = new StringBuffer();            // Task data

        CMasterField( int wMPXTaskField, int dwTbirdField )
        {
            m_wMPXTaskField = wMPXTaskField;
            m_mstrDatConst = dwTbirdField;
        }

        int GetMstrDatConst( )
        {
            return m_mstrDatConst;
        }

        void ClearData( )
        {
            m_sData.setLength( 0 );
        }

        static void ClearAllFieldData( Vector FieldList )
        {
            int cFields = FieldList.size();

            for( int i = 0; i < cFields; i++ )
                ((CMasterField)FieldList.elementAt( i )).ClearData( );
        }

        /**
         * An index past the end is ignored, so values beyond the column table are dropped rather
         * than raising an exception.
         */
        static void SetFieldData( Vector FieldList, int nInd, StringBuffer sFieldData )
        {
            if( nInd < 0 )
                return;

            if( nInd > FieldList.size() - 1 )
                return;

            ((CMasterField)FieldList.elementAt( nInd )).SetData( sFieldData );
        }

        int GetMPXTaskField( )
        {
            return m_wMPXTaskField;
        }

        /**
         * Replaces the caller's buffer contents instead of appending, so one buffer can be reused
         * across fields.
         */
        void GetFieldData( StringBuffer sFieldData )
        {
            sFieldData.setLength( 0 );
            sFieldData.append( m_sData );
        }

        static int GetMPXTaskFieldAt( Vector FieldList, int nInd )
        {
            // Returns 0 for a missing index, so callers comparing the result with 90 see no match.
            if( nInd < 0 )
                return 0;

            if( nInd > FieldList.size() - 1 )
                return 0;

            return ((CMasterField)FieldList.elementAt( nInd )).GetMPXTaskField( );
        }

        /**
         * Copies the characters, so later changes to the caller's buffer leave the stored data
         * unchanged.
         */
        void SetData( StringBuffer sData )
        {
            m_sData.setLength( 0 );         // Prepare buffer

            m_sData.append( sData );

        }
}
