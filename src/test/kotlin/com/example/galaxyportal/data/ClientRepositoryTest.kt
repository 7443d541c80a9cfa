/*
 * Loads one client's full record from the local server and checks the ledger summary computed from
 * its transactions. Setup seeds one client, four transactions (three of them for client 7), one
 * commitment, one expense and one category, then signs the shared API client in as the client
 * account. Each test reads that data through ClientRepository.
 */
package com.example.galaxyportal.data

import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.utils.HostingerApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class ClientRepositoryTest {
    private lateinit var server: ApiServer
    private val repository = ClientRepository()

    @Before
    fun start() = runBlocking {
        server = startTestServer(
            """{$TEST_USERS,
            "clients": [{"id": 7, "name": "Ram Villa", "phone": "98410"}],
            "transactions": [
              {"id": 1, "client_id": 7, "type": "debit", "amount": 100, "created_at": "2081-05-01 10:00:00",
               "items_json": "[{\"item_name\":\"Tiles\",\"qty\":2,\"rate\":50}]"},
              {"id": 2, "client_id": 7, "type": "credit", "amount": 40, "created_at": "2081-05-03 10:00:00"},
              {"id": 3, "client_id": 7, "type": "credit", "amount": 0, "discount_amt": 10, "created_at": "2081-05-02 10:00:00"},
              {"id": 4, "client_id": 8, "type": "debit", "amount": 999, "created_at": "2081-05-04 10:00:00"}
            ],
            "commitments": [{"id": 1, "client_id": 7, "commitment_date": "2081-06-01", "status": "pending"}],
            "client_expenses": [{"id": 1, "client_id": 7, "amount": 25.5, "category": "Transport"}],
            "expense_categories": [{"id": 1, "name": "Transport"}]
            }"""
        )
        HostingerApiClient.login("ram", "secret1")
        // Makes start return Unit, as JUnit needs from a @Before method, rather than the value of
        // the last expression.
        Unit
    }

    @After
    fun stop() = server.stop()

    @Test
    fun clientDataAndItsSummary() = runBlocking {
        val data = repository.getAllClientData("7").getOrThrow()
        assertEquals("Ram Villa", data.client.name)
        // Only client 7's rows come back, newest created_at first: 05-03, 05-02, 05-01.
        assertEquals(listOf("2", "3", "1"), data.transactions.map { it.id })
        // Row 1 alone has items_json; its JSON array becomes one item row.
        assertEquals("Tiles", data.transactions.last().itemRows().single().itemName)
        assertEquals("PENDING", data.commitments.single().getStatusDisplay())
        assertEquals(25.5, data.expenses.single().amount, 0.0)

        // The expected figures match: work is the one debit, 100; paid is 40; discount is 10 from
        // the zero-amount credit; balance is 100 − 40 = 60; grand total is 100 − 10 = 90.
        val summary = repository.calculateSummary(data.transactions)
        assertEquals(100.0, summary.totalWork, 0.0)
        assertEquals(40.0, summary.totalPaid, 0.0)
        assertEquals(10.0, summary.totalDiscount, 0.0)
        assertEquals(60.0, summary.balance, 0.0)
        assertEquals(90.0, summary.grandTotal, 0.0)
    }

    @Test
    fun anUnknownClientFailsTheWholeLoad() = runBlocking {
        // An id with no client row fails the whole call, and the message carries the "Failed to
        // fetch client data: " prefix.
        assertEquals(
            "Failed to fetch client data: Client not found",
            repository.getAllClientData("99").exceptionOrNull()?.message
        )
    }
}
