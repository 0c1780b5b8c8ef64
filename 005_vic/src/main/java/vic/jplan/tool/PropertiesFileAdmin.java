/*
 * Console command for viewing and editing a PropertiesFile. execute initializes the file when the
 * init operand is given. Otherwise it lists the file and loops over numbered commands: 2 adds, 3
 * deletes, 4 updates, 5 saves and 0 quits. Add, delete and update change the PropertiesFile
 * through put and remove; only save calls its save method, after a yes answer. Methods return 0 on
 * success and -1 on cancel or failure, and main uses execute's result as the exit status.
 */
package vic.jplan.tool;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.CommandBase;

public class PropertiesFileAdmin extends CommandBase {



	private PropertiesFile vjpfile = null;


	

	public PropertiesFileAdmin() 
		throws Exception
	{
		vjpfile = new PropertiesFile();
	}



	public PropertiesFileAdmin( PropertiesFileArguments arg ) 
		throws Exception
	{
		super( arg );

		try
		{
			vjpfile = new PropertiesFile();
		}
		catch( Exception e )
		{
			println( "The system property was unacquirable." );
			throw e;
		}
	}



	public PropertiesFileAdmin( PropertiesFile pf )
	{
		vjpfile = pf;
	}




	@Override
	public int execute()
	{
		// Without parsed arguments there is no mode to pick, so execute fails with -1.
		if( argument == null )
			return -1;

		if( ( (PropertiesFileArguments)argument ).isInit() )
			return initialize();

		return execInteractive();
	}



	public PropertiesFile getFile()
	{
		return vjpfile;
	}



	/**
	 * When the file exists, the user must confirm; a no answer returns -1 without touching the
	 * file. An initialization failure prints the error and stack trace and returns -1.
	 */
	public int initialize()
	{
		if( vjpfile.exists() )
		{
			println( " " + vjpfile + FrRes.getValue( "tool", "EXIST" ) );

			if( isNo( FrRes.getValue( "tool", "INIT_YN" ) ) )
			{
				println( FrRes.getValue( "tool", "INIT" ) );
				return -1;
			}
		}

		print( " " + vjpfile + FrRes.getValue( "tool", "INIT" ) );

		try
		{
			vjpfile.initialize();
		}
		catch( Exception e )
		{
			println( "" );
			println( FrRes.getValue( "tool", "INIT_ERR" ) );
			e.printStackTrace();
			return -1;
		}

		println( FrRes.getValue( "tool", "END" ) );
		return 0;
	}



	protected int execInteractive()
	{
		int no = 0; 

		// A missing file is initialized first so the listing has content. The result of initialize
		// is ignored here.
		if( !vjpfile.exists() )
			initialize();

		println( " <" + FrRes.getValue( "tool", "DESTINATION_FILE" ) + vjpfile + ">" );
		vjpfile.list( getOut() );

		println( FrRes.getValue( "tool", "CHOISE_CMD" ) );

		while( true )
		{
			no = getCmd_NO( FrRes.getValue( "tool", "CMD" ) );

			// Numbers without a case, such as 1, just prompt again; the loop ends only on 0.
			switch( no )
			{
			case 0:
				return 0;
			
			case 2:
				add();
				break;

			case 3:
				delete();
				break;

			case 4:
				update();
				break;

			case 5:
				save();
				break;

			default:
				break; 

			}
		}
	}



	/**
	 * Re-prompts while the name already exists, so add never overwrites. An empty name or value
	 * cancels with -1 and nothing changed.
	 */
	public int add()
	{
		String	pkey = null;
		String	pval = null;

		while( true )
		{
			pkey = getCmd_CR( FrRes.getValue( "tool", "SET_PROPERTY_NAME" ));

			if( pkey.equals( "" ) )	return -1;
			if( !vjpfile.containsKey( pkey ) )	break;

			println( FrRes.getValue( "tool", "SET_PROPERTY_NAME" ) );
		}
			
		pval = getCmd( FrRes.getValue( "tool", "SET_PROPERTY_VALUE" ));
		if( pval.equals( "" ) )	return -1;

		vjpfile.put( pkey, pval );

		return 0;
	}



	/**
	 * Re-prompts until an existing name is entered. An empty name cancels with -1.
	 */
	public int delete()
	{
		String	pkey = null;

		while( true )
		{
			pkey = getCmd_CR( FrRes.getValue( "tool", "SET_PROPERTY_NAME" ));

			if( pkey.equals( "" ) )	return -1;

			if( vjpfile.containsKey( pkey ) )
			{
				vjpfile.remove( pkey );
				break;
			}

			println( FrRes.getValue( "tool", "EXIST_PROPERTY_FILE" ));
		}

		return 0;
	}



	/**
	 * Like add, but the name must already exist, and its value is overwritten.
	 */
	public int update()
	{
		String		pkey = null;
		String		pval = null;

		while( true )
		{
			pkey = getCmd_CR( FrRes.getValue( "tool", "SET_PROPERTY_NAME" ));

			if( pkey.equals( "" ) )	return -1;
			if( vjpfile.containsKey( pkey ) )	break;

			println( FrRes.getValue( "tool", "EXIST_PROPERTY_FILE" ));
		}
			
		pval = getCmd( FrRes.getValue( "tool", "SET_PROPERTY_VALUE" ));
		if( pval.equals( "" ) )	return -1;

		vjpfile.put( pkey, pval );

		return 0;
	}



	/**
	 * A no answer returns -1 without writing. A save failure also returns -1, and the edits remain
	 * only in memory.
	 */
	public int save()
	{
		if( isYes( FrRes.getValue( "tool", "YES_NO" ) ) )
		{
			try
			{
				print( " " + vjpfile + FrRes.getValue( "tool", "SAVING" ) );
				vjpfile.save();
				println( FrRes.getValue( "tool", "END" ) );
			}
			catch( Exception e )
			{
				println(FrRes.getValue( "tool", "SAVE_FAILED" ));
				e.printStackTrace();
				return -1;
			}
		}
		else
		{
			return -1;
		}

		return 0;
	}



	/**
	 * Bad arguments print the message and usage and exit -1. Help exits 0, and a construction
	 * failure exits -1.
	 */
	public static void main(String[] args)
	{
		PropertiesFileArguments	argument = new PropertiesFileArguments( "pfad", args );
		PropertiesFileAdmin		self = null;

		try
		{
			argument.analyze();
		}
		catch( IllegalArgumentException e )
		{
			System.out.println( e.getMessage() );
			argument.usage();
			System.exit(-1);
		}																																		

		if( argument.isHelp() )
		{
			argument.usage();
			System.exit( 0 );
		}

		try{
            self = new PropertiesFileAdmin( argument );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			System.exit( -1 );
		}

		System.exit(self.execute());
	}



}
