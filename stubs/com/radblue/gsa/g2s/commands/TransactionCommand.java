// Stand-in for the host framework: marks a command that carries a transaction id.
package com.radblue.gsa.g2s.commands;

public interface TransactionCommand {
}
