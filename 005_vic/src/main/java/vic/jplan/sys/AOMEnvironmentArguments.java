/*
 * Reads the arguments of an environment command, whose single operand "command" accepts only init;
 * isInit reports whether init was given.
 */
package vic.jplan.sys;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.Argument;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Operand;

public class AOMEnvironmentArguments extends ArgumentsBase {
	
	
	
	public AOMEnvironmentArguments( String cmdname, String[] args )
	{
		super( cmdname, args );
	}
	
	
	
	@Override
	public void initialize()
	{
		
		Operand	command = new Operand( "command" );
		command.setExp( FrRes.getValue("tool", "RUN_CMD") );
		command.allowValues( "init" );
		add( command );
	}
	
	
	
	public boolean isInit()
	{
		// Looks up the operand by the name initialize registered it under.
		Argument command = get( "command" );
		// An omitted operand counts as not init.
		if( !command.isSet() )	return false;
		if( command.getValue().equals( "init" ) )	return true;	
	
		return false;	
	}
}
