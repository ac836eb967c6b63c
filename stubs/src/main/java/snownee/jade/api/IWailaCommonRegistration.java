// Stand-in for Jade's IWailaCommonRegistration: the server-data side, which the mod registers nothing on.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
