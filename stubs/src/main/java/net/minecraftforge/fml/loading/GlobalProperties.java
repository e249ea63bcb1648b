// Stand-in for the launcher blackboard: Mixin's global properties in a plain map.
package net.minecraftforge.fml.loading;
import java.util.*;import org.spongepowered.asm.service.*;
@SuppressWarnings("unchecked") public class GlobalProperties implements IGlobalPropertyService{
record Key(String n) implements IPropertyKey{}
final Map<IPropertyKey,Object> m=new HashMap<>();
public IPropertyKey resolveKey(String n){return new Key(n);}
public <T> T getProperty(IPropertyKey k){return (T)m.get(k);}
public void setProperty(IPropertyKey k,Object v){m.put(k,v);}
public <T> T getProperty(IPropertyKey k,T d){return (T)m.getOrDefault(k,d);}
public String getPropertyString(IPropertyKey k,String d){Object v=m.get(k);return v==null?d:v.toString();}}
